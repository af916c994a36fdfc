// Stand-in for the media3 ExoPlayer engine (an ExoPlayerImpl): records the media URI, position (advancing with the clock while playing) and speed, reports play state and the media's tracks, applies track overrides; renders nothing.
package androidx.media3.exoplayer;

import android.os.SystemClock;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

import androidx.media3.common.Tracks.Group;

public class ExoPlayer extends ExoPlayerImpl {
    public String uri;
    public String subtitle;
    public long position;
    public float speed = 1.0f;
    public boolean playing;
    public boolean released;
    private long started;
    private final Tracks tracks = new Tracks();

    public void setMediaItem(String uri) {
        this.uri = uri;
        seekTo(0);
        tracks.load(uri);
    }

    /** The override of a type selects its track in the matching group. */
    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        super.setTrackSelectionParameters(parameters);
        for (Object item : tracks.groups) {
            Group group = (Group) item;
            TrackSelectionOverride override = parameters.overrides.get(group.trackGroup.type);
            if (override == null || override.mediaTrackGroup != group.trackGroup) continue;
            for (int i = 0; i < group.length; i++) group.selected[i] = i == override.trackIndices.get(0);
        }
    }

    public void seekTo(long position) {
        this.position = position;
        started = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - started : position;
    }

    public void play() {
        position = getCurrentPosition();
        started = SystemClock.uptimeMillis();
        playing = uri != null && !released;
    }

    public void stop() {
        position = getCurrentPosition();
        playing = false;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public Tracks getTracks() {
        return tracks;
    }
}
