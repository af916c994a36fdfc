package databinding;

import android.view.View;
import android.widget.ProgressBar;

// View binding of view_progress (0x7f0d00e9), the spinner dialog's content: the ProgressBar is the root.
public final class Refreshable {
    public final ProgressBar progress;

    private Refreshable(ProgressBar progress) {
        this.progress = progress;
    }

    public static Refreshable bind(View root) {
        return new Refreshable((ProgressBar) root);
    }
}
