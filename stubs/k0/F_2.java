// Stand-in for a media3 value object handed to Player.Listener (obfuscated name).
package k0;

public class F_2 {
}
