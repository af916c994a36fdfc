// Stand-in for media3 ExoPlayerImplInternal (obfuscated name): the thread that delivers player messages.
package v0;

public class H_2 {
}
