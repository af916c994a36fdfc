// Stand-in for androidx.activity ComponentActivity's report-fully-drawn executor: j is the pending action.
package androidx.activity;

public class j_2 {
    public Runnable j;
}
