// Stand-in for androidx.media3.exoplayer.dash.DashMediaSource.
package androidx.media3.exoplayer.dash;

public class DashMediaSource {
    // Called with true when UTC timing could not be resolved: the stand-in source has no manifest to process.
    public void processManifest(boolean scheduleRefresh) {
    }
}
