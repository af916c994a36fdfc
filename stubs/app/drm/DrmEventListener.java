// Stand-in for media3 DrmSessionEventListener.
package app.drm;

import app.holder.PeriodId;

/**
 * Every method is abstract here; media3 gives each one an empty default.
 */
public interface DrmEventListener {
    void onDrmSessionAcquired(int windowIndex, PeriodId periodId, int state);

    void onDrmKeysLoaded(int windowIndex, PeriodId periodId);

    void onDrmSessionManagerError(int windowIndex, PeriodId periodId, Exception error);

    void onDrmKeysRestored(int windowIndex, PeriodId periodId);

    void onDrmKeysRemoved(int windowIndex, PeriodId periodId);

    void onDrmSessionReleased(int windowIndex, PeriodId periodId);
}
