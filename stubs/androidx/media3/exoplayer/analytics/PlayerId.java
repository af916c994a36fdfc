// Stand-in for androidx.media3.exoplayer.analytics.PlayerId (was w0.u_2, type only).
package androidx.media3.exoplayer.analytics;

public final class PlayerId {
}
