// Stand-in for a media3 analytics event with a detail string (obfuscated name): event time, detail and kind.
package w0;

import analytics.EventStamp;

public class f_2 {
    public final EventStamp time;
    public final String detail;
    public final int kind;

    public f_2(EventStamp time, String detail, int kind) {
        this.time = time;
        this.detail = detail;
        this.kind = kind;
    }
}
