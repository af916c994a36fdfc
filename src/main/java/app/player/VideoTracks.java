package app.player;

import androidx.media3.common.TrackGroup;

// One selectable track of the player: its group (group.b = the media3 track group), index and label.
public final class VideoTracks {
    public final Group group;
    public final int trackIndex;
    public final String label;

    public VideoTracks(Group group, int trackIndex, String label) {
        this.group = group;
        this.trackIndex = trackIndex;
        this.label = label;
    }

    // media3 Tracks.Group: b is its track group.
    public static final class Group {
        public final TrackGroup b;

        public Group(TrackGroup b) {
            this.b = b;
        }
    }
}
