// Stand-in for androidx.core.os.CancellationSignal.OnCancelListener.
package signal;

public interface CancelListener {
    void onCancel();
}
