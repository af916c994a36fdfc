// Stand-in for androidx.media3.common.Player (type only).
package androidx.media3.common;

public interface Player {
}
