// Stand-in for media3 MediaSource.MediaPeriodId: identifies a period (uid a) of a media source; c() = isAd.
package app.holder;

public final class PeriodId {
    public Object a;
    public int adGroupIndex = -1;

    public boolean c() {
        return adGroupIndex != -1;
    }
}
