package com.tornerix.android.tv.ui.dialog;

import android.widget.EditText;

import config.ConfigCallback;
import settings.SettingFragment;
import widget.DialogBuilder;

/** Config address dialog: show asks the settings page for a new VOD config URL; showError tells why a config could not be loaded. */
public final class ConfigDialog {
    public static void show(SettingFragment page) {
        EditText input = new EditText(page.x());
        input.setText(page.binding.url.getText());
        new DialogBuilder(page.x()).setTitle("点播配置地址").setView(input).setPositiveButton("确定", (dialog, which) -> page.setUrl(input.getText().toString().trim())).setCancelButton(null).show();
    }

    public static void showError(ConfigCallback callback, String message) {
        if (callback.activity.isFinishing()) return;
        new DialogBuilder(callback.activity).setTitle(message).setPositiveButton("确定", null).show();
    }
}
