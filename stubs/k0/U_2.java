// Stand-in for media3 Player (obfuscated name).
package k0;

public interface U_2 {
}
