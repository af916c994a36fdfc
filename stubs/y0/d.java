// Stand-in for media3 DashMediaSource's UTC-timing load callback (obfuscated name).
package y0;

public class d {
    public g_2 j;

    // Time offset resolved: the source goes on with its manifest.
    public void a() {
    }
}
