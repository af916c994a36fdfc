// Stand-in for media3 ExoPlayerImpl with its MediaSourceHolderSnapshot and ComponentListener: pending playback-info updates and the info they produce; track selection parameters; the analytics collector.
package androidx.media3.exoplayer;

import androidx.media3.common.BasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import analytics.AnalyticsHub;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike media3, isCommandAvailable grants every command, setTrackSelectionParameters only stores
 * the parameters without running track selection again, and updatePlaybackInfo only stores the new
 * info and notifies no listener.
 */
public class ExoPlayerImpl extends BasePlayer {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int pendingPlayWhenReadyChangeReason;
    public PlaybackInfo playbackInfo = new PlaybackInfo();
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public final List<MediaSourceHolderSnapshot> mediaSourceHolderSnapshots = new ArrayList<>();
    public final Timeline.Period period = new Timeline.Period();
    public final AnalyticsHub analyticsCollector = new AnalyticsHub();

    public TrackSelectionParameters trackSelectionParameters = new TrackSelectionParameters.Builder().build();

    @Override
    public boolean isCommandAvailable(int command) {
        return true;
    }

    public TrackSelectionParameters getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.trackSelectionParameters = parameters;
    }

    /** The new info becomes current. */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, int timelineChangeReason, int playWhenReadyChangeReason, boolean positionDiscontinuity, int positionDiscontinuityReason, long discontinuityWindowStartPositionUs, int mediaItemTransitionReason, boolean repeatCurrentMediaItem) {
        this.playbackInfo = playbackInfo;
    }

    public static final class MediaSourceHolderSnapshot {
        public Timeline timeline;
    }

    /** Takes the renderers' events for the player; its player's analytics collector passes them on. */
    public static final class ComponentListener implements AudioRendererEventListener {
        public final ExoPlayerImpl player;

        public ComponentListener(ExoPlayerImpl player) {
            this.player = player;
        }
    }
}
