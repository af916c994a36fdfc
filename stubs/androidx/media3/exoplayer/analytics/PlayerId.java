// Stand-in for androidx.media3.exoplayer.analytics.PlayerId (type only).
package androidx.media3.exoplayer.analytics;

public final class PlayerId {
}
