/*
 * Turns the text typed in an e-mail field into full-address suggestions and shows them in a
 * dropdown anchored to that field. Each text change rebuilds the adapter, then either closes the
 * popup or posts the single show task. Picking an item writes it into the field with the locked
 * flag set, so the resulting text change is ignored. release stops the helper for good.
 */
package app.login.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.drm.RunnableTask;
import app.widget.DropdownPopup;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/** Suggests common mail domains under an account/e-mail field; RunnableTask kind 26 shows the list. */
public final class AutoCompleteHelper implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Suggestions appear in this order.
     */
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "gmail.com", "outlook.com", "foxmail.com", "sina.com"};

    public final MaterialAutoCompleteTextView view;
    public final DropdownPopup popup;
    /**
     * While true, afterTextChanged does nothing; it stays true after release.
     */
    public boolean locked;
    private final ArrayAdapter<String> adapter;
    /**
     * A single reused instance, so removeCallbacks can cancel a show that is still pending.
     */
    private final RunnableTask showTask = new RunnableTask(this, 26);

    public AutoCompleteHelper(MaterialAutoCompleteTextView view) {
        this.view = view;
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        popup = new DropdownPopup(view.getContext());
        popup.setAnchorView(view);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(this);
        view.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (locked) return;
        String text = LoginTextUtils.filter(s.toString());
        int at = text.indexOf('@');
        adapter.clear();
        if (!text.isEmpty() && at != 0) {
            String name = at < 0 ? text : text.substring(0, at);
            String typed = at < 0 ? "" : text.substring(at + 1);
            for (String domain : DOMAINS) if (domain.startsWith(typed) && !domain.equals(typed)) adapter.add(name + "@" + domain);
        }
        // A pending show is removed first, so fast typing queues at most one.
        view.removeCallbacks(showTask);
        if (adapter.isEmpty()) popup.dismiss();
        else view.post(showTask);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // Locked while the chosen address is written, so the change does not reopen the list.
        locked = true;
        view.setText(adapter.getItem(position));
        view.setSelection(view.length());
        locked = false;
        popup.dismiss();
    }

    /** Detaches from the field and closes the list for good. */
    public void release() {
        // The flag is never cleared again, so a late text change cannot rebuild the list.
        locked = true;
        view.removeTextChangedListener(this);
        view.removeCallbacks(showTask);
        popup.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
