package com.tornerix.android.tv.ui.dialog;

import config.ConfigCallback;
import widget.DialogBuilder;

/** Config address dialog; showError tells why a config could not be loaded. */
public final class ConfigDialog {
    public static void showError(ConfigCallback callback, String message) {
        if (callback.activity.isFinishing()) return;
        new DialogBuilder(callback.activity).setTitle(message).setPositiveButton("确定", null).show();
    }
}
