/*
 * Inflates dialog_control against the given container without attaching it, so the container's
 * layout params apply while the caller decides where to add the view. The constructor resolves the
 * speed label and the parse label and list once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.R;

/** View binding of dialog_control: the speed label and the parse row. */
public final class DialogControlBinding implements ViewBinding {
    public final View root;
    public final TextView speed;
    public final TextView parseLabel;
    /**
     * Typed as a plain View, so callers get only View methods on it unless they cast.
     */
    public final View parseList;

    private DialogControlBinding(View root) {
        this.root = root;
        this.speed = root.findViewById(R.id.speed);
        this.parseLabel = root.findViewById(R.id.parseLabel);
        this.parseList = root.findViewById(R.id.parseList);
    }

    public static DialogControlBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return new DialogControlBinding(inflater.inflate(R.layout.dialog_control, container, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
