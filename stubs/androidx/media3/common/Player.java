// Stand-in for androidx.media3.common.Player (was k0.U_2, type only).
package androidx.media3.common;

public interface Player {
}
