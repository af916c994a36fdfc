// Stand-in for media3 DashMediaSource (obfuscated name).
package y0;

public class g_2 {
    // UTC timing could not be resolved (z(true)): the stand-in source has nothing to reprocess.
    public void z(boolean error) {
    }
}
