// Stand-in for androidx.activity.FullyDrawnReporter: reportIfDone (its report runnable) reports fully drawn once no reporter is pending.
package androidx.activity;

public class FullyDrawnReporter {
    public Runnable reportFullyDrawn;
    public int reporterCount;
    public boolean reportedFullyDrawn;

    public static void reportIfDone(FullyDrawnReporter reporter) {
        synchronized (reporter) {
            if (reporter.reporterCount == 0 && !reporter.reportedFullyDrawn) {
                reporter.reportedFullyDrawn = true;
                reporter.reportFullyDrawn.run();
            }
        }
    }
}
