// Stand-in for media3 DrmSessionManager: its DrmSessionReference, whose schedule() releases the reference.
package androidx.media3.exoplayer.drm;

public interface DrmSessionManager {
    interface DrmSessionReference {
        void schedule();
    }
}
