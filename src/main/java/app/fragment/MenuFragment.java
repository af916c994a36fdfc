package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.holder.Hub;
import app.util.FileChooser;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.ui.dialog.MenuClickListener;

import java.io.File;

import app.login.listener.MenuLongClickListener;
import config.ConfigCallback;
import config.Session;
import config.Settings;
import widget.DialogBuilder;

/** The menu page: its button opens the config menu (MenuClickListener), a long press on it reloads the config (MenuTask 1); it takes the config file picked from the menu. */
public final class MenuFragment extends Fragment {
    public TextView button;

    /** The config menu: a Hub holding this page (j) and the menu dialog (l); items are MenuClickListener kinds 0–3. */
    public void showMenu() {
        LinearLayout items = new LinearLayout(x());
        items.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new DialogBuilder(x()).setTitle("配置").setView(items).create();
        Hub menu = new Hub(this, null, dialog);
        String[] labels = {"本地点播配置", "发送点播配置到设备", "本地直播配置", "从备份恢复"};
        for (int kind = 0; kind < labels.length; kind++) {
            TextView item = new TextView(x());
            item.setText(labels[kind]);
            item.setFocusable(true);
            item.setOnClickListener(new MenuClickListener(menu, kind));
            items.addView(item);
        }
        dialog.show();
    }

    /** The picked file becomes the config of the type the menu asked for (FileChooser.type: 0 VOD, 1 live) and is loaded. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 9999 || resultCode != Activity.RESULT_OK || data == null) return;
        SourceConfig config = SourceConfig.find(Uri.fromFile(new File(FileChooser.getPath(x(), data.getData()))).toString(), FileChooser.type);
        if (FileChooser.type == 1) {
            Session.load(config, new ConfigCallback(x(), 1));
            return;
        }
        Settings.load(config, new ConfigCallback(x(), 0), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        button = new TextView(inflater.getContext());
        button.setText("配置菜单");
        button.setFocusable(true);
        button.setOnClickListener(view -> showMenu());
        button.setOnLongClickListener(new MenuLongClickListener(this, 5));
        return button;
    }
}
