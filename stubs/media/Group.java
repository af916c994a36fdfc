// Stand-in for media3 Tracks.Group: one track group with each track's format, support and selection.
package media;

import androidx.media3.common.TrackGroup;

import format.TrackFormat;

public final class Group {
    public final TrackGroup trackGroup;
    public final int length;
    public final boolean adaptive;
    public final boolean[] selected;
    private final TrackFormat[] formats;
    private final boolean[] supported;

    public Group(TrackGroup trackGroup, TrackFormat[] formats, boolean adaptive, boolean[] supported, boolean[] selected) {
        this.trackGroup = trackGroup;
        this.length = formats.length;
        this.formats = formats;
        this.adaptive = adaptive;
        this.supported = supported;
        this.selected = selected;
    }

    public boolean isSupported(int index) {
        return supported[index];
    }

    public TrackFormat getFormat(int index) {
        return formats[index];
    }
}
