// Site dialog search field: the IME action filters the site list.
package listeners;

import android.view.KeyEvent;
import android.widget.TextView;
import app.holder.DispatchHolder;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    private final DispatchHolder holder;

    public EditorActionHandler(DispatchHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        holder.filterSites();
        return true;
    }
}
