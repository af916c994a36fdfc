// Stand-in for a media3 analytics event with a detail string (obfuscated name).
package w0;

import analytics.EventStamp;

public class f_2 {
    public f_2(EventStamp time, String detail, int kind) {
    }
}
