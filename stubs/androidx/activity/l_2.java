// Stand-in for androidx.activity FullyDrawnReporter: a(r) reports fully drawn once no reporter is pending.
package androidx.activity;

public class l_2 {
    public final Runnable report;
    public int reporters;
    public boolean posted;
    public boolean reported;

    public l_2(Runnable report) {
        this.report = report;
    }

    public static void a(l_2 reporter) {
        synchronized (reporter) {
            reporter.posted = false;
            if (reporter.reporters == 0 && !reporter.reported) {
                reporter.reported = true;
                reporter.report.run();
            }
        }
    }
}
