// Stand-in for androidx.activity.ComponentActivity: its report-fully-drawn executor, whose mRunnable is the pending action.
package androidx.activity;

public class ComponentActivity {
    public static class ReportFullyDrawnExecutorApi16Impl {
        public Runnable mRunnable;
    }
}
