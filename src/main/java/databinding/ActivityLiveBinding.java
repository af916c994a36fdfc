/*
 * Inflates the activity_live layout and looks up its channel list, loading bar and time text once,
 * so callers use the fields instead of findViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.R;

/** View binding of activity_live. */
public final class ActivityLiveBinding implements ViewBinding {
    public final View root;
    public final ListView channels;
    public final ContentLoadingProgressBar loading;
    public final TextView time;

    private ActivityLiveBinding(View root) {
        this.root = root;
        // findViewById returns null when the layout lacks the id, so a missing view only shows up
        // later, when the field is used.
        this.channels = root.findViewById(R.id.channels);
        this.loading = root.findViewById(R.id.loading);
        this.time = root.findViewById(R.id.time);
    }

    public static ActivityLiveBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the caller must attach root itself,
        // for example with setContentView.
        return new ActivityLiveBinding(inflater.inflate(R.layout.activity_live, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
