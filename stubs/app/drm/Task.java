// Stand-in for media3 DrmSessionManager.DrmSessionReference: schedule() releases the reference.
package app.drm;

public interface Task {
    void schedule();
}
