// Stand-in for androidx.activity FullyDrawnReporter: a(r) reports fully drawn once no reporter is pending.
package androidx.activity;

public class l_2 {
    public Runnable report;
    public int reporters;
    public boolean reported;

    public static void a(l_2 reporter) {
        synchronized (reporter) {
            if (reporter.reporters == 0 && !reporter.reported) {
                reporter.reported = true;
                reporter.report.run();
            }
        }
    }
}
