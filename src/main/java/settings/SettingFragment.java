/*
 * Builds the settings page in code as a vertical column of four clickable rows: account, config
 * URL, site search toggle and reset. The URL row shows the current config's URL and opens
 * ConfigDialog with this fragment; the reset row hands a ResetTask for this page to App.execute
 * rather than App.post. The search row is a public field so the reset callback can redraw it with
 * searchText.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.dialog.ConfigDialog;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import config.ConfigCallback;
import config.Settings;
import config.SettingsManager;

/** The settings page: the account (the login screen), the VOD config address (ConfigDialog), the site picker's search (site_search) and the settings reset (TaskRunnable 17), which reports to it. */
public class SettingFragment extends Fragment {
    public Binding binding;
    public TextView search;

    /** The page's views. */
    public static final class Binding {
        public final TextView url;
        public final TextView reset;

        Binding(TextView url, TextView reset) {
            this.url = url;
            this.reset = reset;
        }
    }

    /** Keeps url as the VOD config and loads it; a failed load shows its error on the screen. */
    public void setUrl(String url) {
        // The text changes before the load, so the row shows the new URL even when the load fails.
        binding.url.setText(url);
        Settings.load(SourceConfig.find(url, 0), new ConfigCallback(x(), 0), false);
    }

    static String searchText() {
        // Read from the preference on each call, so after a reset the label shows the restored
        // value; a missing preference counts as off.
        return Prefs.getBoolean("site_search", false) ? "站点搜索：开" : "站点搜索：关";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(new TextView(inflater.getContext()), new TextView(inflater.getContext()));
        String url = SettingsManager.instance.getConfig().getUrl();
        // A config without a URL gives an empty row with the hint instead of the text null.
        binding.url.setText(url == null ? "" : url);
        binding.url.setHint("点播配置地址");
        binding.url.setFocusable(true);
        binding.url.setOnClickListener(view -> ConfigDialog.show(this));
        binding.reset.setText("恢复默认设置");
        binding.reset.setFocusable(true);
        binding.reset.setOnClickListener(view -> App.execute(new TaskRunnable(new ResetTask(this), 17)));
        TextView account = new TextView(inflater.getContext());
        account.setText("账号");
        account.setFocusable(true);
        account.setOnClickListener(view -> startActivity(new Intent(x(), LoginActivity.class)));
        search = new TextView(inflater.getContext());
        search.setText(searchText());
        search.setFocusable(true);
        search.setOnClickListener(view -> {
            // Flips the stored flag and re-reads it for the label, so row and preference stay in
            // step.
            Prefs.prefs().edit().putBoolean("site_search", !Prefs.getBoolean("site_search", false)).apply();
            search.setText(searchText());
        });
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // Row order here is both the on-screen and the focus order.
        page.addView(account);
        page.addView(binding.url);
        page.addView(search);
        page.addView(binding.reset);
        return page;
    }
}
