// Stand-in for androidx.media3.common.MediaItem (type only): what Player.Listener.onMediaItemTransition is handed.
package androidx.media3.common;

public final class MediaItem {
}
