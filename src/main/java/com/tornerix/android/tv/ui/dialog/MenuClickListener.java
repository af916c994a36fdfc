/*
 * Handles taps on the items of a menu dialog held by the owner, chosen by kind. Kinds 0 and 2 open
 * a file chooser for any file type and differ only in the static FileChooser.type they set. Kind 1
 * opens a cast-device dialog that carries the current config URL as a form body. Any other kind
 * runs a cleanup task wrapped in a config task in the background. All four branches dismiss the
 * owner's dialog once their work is started.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.holder.Hub;
import app.util.FileChooser;
import tasks.CleanupTask;
import com.tornerix.android.tv.App;
import config.ConfigTask;
import config.SettingsManager;
import config.Settings;
import androidx.appcompat.app.AlertDialog;

import okhttp3.FormBody;

/**
 * 菜单弹窗的点击事件处理类。用 kind 区分：0 和 2=选择文件，1=打开 CastDeviceDialog，其余=执行后台任务。每项执行后关闭弹窗。
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Hub owner;

    public MenuClickListener(Hub owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                    Hub dialog = owner;
                    FileChooser chooser = new FileChooser((Fragment) dialog.j);
                    // FileChooser.type is static, so it is set just before show, and any chooser
                    // opened later sees this value until another menu tap changes it.
                    FileChooser.type = 0;
                    chooser.show(new String[]{"*/*"});
                    ((AlertDialog) dialog.l).dismiss();
                }
                return;
            case 1: {
                    Hub dialog = owner;
                    CastDeviceDialog dialogFragment = new CastDeviceDialog();
                    dialogFragment.transmitType = "vod_config";
                    FormBody.Builder builder = new FormBody.Builder();
                    Settings store = SettingsManager.instance;
                    // The url field is added only when a config URL exists, so with no URL the
                    // dialog receives an empty form body.
                    if (store.getConfig().getUrl() != null) {
                        builder.add("url", store.getConfig().getUrl());
                    }
                    dialogFragment.requestBody = builder.build();
                    dialogFragment.show(((Fragment) dialog.j).x());
                    ((AlertDialog) dialog.l).dismiss();
                }
                return;
            case 2: {
                    Hub dialog = owner;
                    FileChooser chooser = new FileChooser((Fragment) dialog.j);
                    FileChooser.type = 1;
                    chooser.show(new String[]{"*/*"});
                    ((AlertDialog) dialog.l).dismiss();
                }
                return;
            default: {
                    Hub dialog = owner;
                    CleanupTask task = new CleanupTask(dialog, 5);
                    App.execute(new ConfigTask(task, 7));
                    ((AlertDialog) dialog.l).dismiss();
                }
                return;
        }
    }
}
