// Stand-in for media3 ExoPlayerImpl.MediaSourceHolderSnapshot (obfuscated name): b = its timeline.
package v0;

public class A_2 {
    public k0.Z_2 b;
}
