/*
 * Builds the advanced page as one clickable text view showing the stored ua preference, plus the
 * User-Agent dialog it opens. The dialog's state sits in a CodeDialogHolder carrying the input
 * binding and this fragment, and all three InputDialogClickListener kinds are given it: save,
 * close, and a preset pick from the nested presets dialog. The binding must exist before
 * showUserAgent runs, since the input is seeded from it.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.catvod.utils.Prefs;
import com.google.android.material.textfield.TextInputEditText;
import com.tornerix.android.tv.ui.dialog.InputDialogClickListener;
import com.tornerix.android.tv.ui.dialog.UserAgents;

import app.drm.CodeDialogHolder;
import bindings.InputBinding;
import widget.DialogBuilder;

/** Advanced settings page: shows the user agent in use; a click opens the User-Agent dialog (InputDialogClickListener). */
public final class AdvancedFragment extends Fragment {
    public Binding binding;

    /** The page's views. */
    public static final class Binding {
        public final TextView uaText;

        Binding(TextView uaText) {
            this.uaText = uaText;
        }
    }

    /** The input (save 0, close 1) with a button to the presets, whose pick fills the input. */
    public void showUserAgent() {
        CodeDialogHolder holder = new CodeDialogHolder(null, null);
        InputBinding input = new InputBinding(new TextInputEditText(x(), null));
        holder.binding = input;
        holder.fragment = this;
        // Seeds the input from the displayed text rather than the preference, so it opens with
        // what the page shows.
        input.input.setText(binding.uaText.getText());
        TextView presets = new TextView(x());
        presets.setText("预设");
        presets.setFocusable(true);
        presets.setOnClickListener(view -> showPresets(holder));
        LinearLayout content = new LinearLayout(x());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(input.input);
        content.addView(presets);
        new DialogBuilder(x()).setTitle("User-Agent").setView(content).setPositiveButton("确定", new InputDialogClickListener(holder, 0)).setNegativeButton(android.R.string.cancel, new InputDialogClickListener(holder, 1)).show();
    }

    void showPresets(CodeDialogHolder holder) {
        LinearLayout items = new LinearLayout(x());
        items.setOrientation(LinearLayout.VERTICAL);
        // Created rather than shown, so each row's listener can capture the dialog before it
        // appears.
        AlertDialog dialog = new DialogBuilder(x()).setTitle("预设").setView(items).create();
        for (int i = 0; i < UserAgents.size(); i++) {
            // An effectively final copy of the loop index for the lambda.
            int index = i;
            TextView item = new TextView(x());
            // An empty preset is labelled 自定义 instead of leaving a blank row.
            item.setText(UserAgents.get(i).isEmpty() ? "自定义" : UserAgents.get(i));
            item.setFocusable(true);
            // Each row hands the dialog and its own index to a kind-2 listener, the same shape as
            // a list dialog's onClick(dialog, which).
            item.setOnClickListener(view -> new InputDialogClickListener(holder, 2).onClick(dialog, index));
            items.addView(item);
        }
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(new TextView(inflater.getContext()));
        binding.uaText.setText(Prefs.getString("ua", ""));
        binding.uaText.setHint("User-Agent");
        binding.uaText.setFocusable(true);
        binding.uaText.setOnClickListener(view -> showUserAgent());
        return binding.uaText;
    }
}
