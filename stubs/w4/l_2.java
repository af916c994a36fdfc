// Stand-in for journeyapps CaptureManager (obfuscated name): a = the scan activity, d = return the frame image; a() finishes the scan.
package w4;

import android.app.Activity;

public class l_2 {
    public Activity a;
    public boolean d;

    public void a() {
        a.finish();
    }
}
