package com.tornerix.android.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.DispatchHandler;

/** Told that the launcher pinned the live shortcut. */
public final class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DispatchHandler.showToast("已添加到桌面");
    }
}
