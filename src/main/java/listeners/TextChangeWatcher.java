// Site dialog search field: each edit filters the site list.
package listeners;

import android.text.Editable;
import android.text.TextWatcher;
import app.holder.DispatchHolder;

/**
 * Refilters only once each edit has been applied, so the holder reads the final text; the before
 * and during hooks do nothing.
 */
public final class TextChangeWatcher implements TextWatcher {
    private final DispatchHolder holder;

    public TextChangeWatcher(DispatchHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including programmatic setText, so each keystroke filters the site
        // list again.
        holder.filterSites();
    }
}
