// Stand-in for androidx.media3.common.Timeline: isEmpty(), getPeriodByUid(uid, period); an empty timeline here.
package androidx.media3.common;

public class Timeline {
    public boolean isEmpty() {
        return true;
    }

    public Period getPeriodByUid(Object uid, Period period) {
        return period;
    }

    public static class Period {
        public long positionInWindowUs;
    }
}
