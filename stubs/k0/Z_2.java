// Stand-in for media3 Timeline (obfuscated name): q() = isEmpty, h(uid, period) = getPeriodByUid.
package k0;

public class Z_2 {
    public boolean q() {
        return true;
    }

    public Period h(Object uid, Period period) {
        return period;
    }

    // Timeline.Period: e = position in window (us).
    public static class Period {
        public long e;
    }
}
