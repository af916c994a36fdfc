/*
 * Handles taps inside a cast-device dialog. Kind 0 launches the scan screen. Any other kind hands
 * a snapshot of the dialog's device list to a background task, then empties the list in memory and
 * in stored devices, and refreshes the adapter.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.holder.Hub;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.ui.activity.ScanActivity;
import com.tornerix.android.tv.ui.adapter.DeviceAdapter;
import app.login.listener.DispatchRunnable;
import callbacks.DeviceListener;

import java.util.ArrayList;

/**
 * CastDeviceDialog 的点击事件处理类。用 kind 区分：0=打开扫描页，其余=处理设备列表后清空。
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final CastDeviceDialog owner;

    public ActionClickListener(CastDeviceDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        final CastDeviceDialog dialog = owner;
        // Any kind other than 0 takes the clearing path.
        switch (kind) {
            case 0: {
                Activity activity = dialog.x();
                activity.startActivity(new Intent(activity, ScanActivity.class));
                return;
            }
            default: {
                Hub helper = new Hub((DeviceListener) dialog);
                // The snapshot is taken before the adapter items are cleared below, so the
                // background task still receives the devices that were listed.
                final ArrayList urls = dialog.adapter.snapshot();
                App.execute(new DispatchRunnable(helper, urls, 16));
                DeviceAdapter adapter = dialog.adapter;
                adapter.items.clear();
                CastDevice.deleteAll();
                adapter.refresh();
                return;
            }
        }
    }
}
