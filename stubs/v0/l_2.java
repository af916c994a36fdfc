// Stand-in for media3 ExoPlaybackException (obfuscated name).
package v0;

public class l_2 extends Exception {
}
