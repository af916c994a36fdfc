// Stand-in for the media3 ExoPlayer engine: records the media URI, position and speed and reports play state; renders nothing.
package androidx.media3.exoplayer;

import androidx.media3.common.Tracks;

public class ExoPlayer {
    public String uri;
    public String subtitle;
    public long position;
    public float speed = 1.0f;
    public boolean playing;
    public boolean released;
    private final Tracks tracks = new Tracks();

    public void setMediaItem(String uri) {
        this.uri = uri;
        this.position = 0;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public void play() {
        playing = uri != null && !released;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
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
