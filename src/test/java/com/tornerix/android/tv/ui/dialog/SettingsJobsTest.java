package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.session.q;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import com.github.catvod.utils.b_2;
import com.google.android.material.textfield.TextInputEditText;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;

import app.drm.CodeDialogHolder;
import compat.HostActivity;
import bindings.InputBinding;
import config.SessionHolder;
import config.SettingsManager;
import settings.AdvancedFragment;
import settings.ResetTask;
import settings.SettingFragment;
import settings.SystemFragment;
import widget.DialogBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    MainActivity main;

    @Before
    public void setUp() {
        AppDatabase.instance = null;
        SettingsManager.instance.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Adds a page to the screen as the app's fragment transactions do.
    public static <T extends Fragment> T add(HostActivity host, T page) {
        BackStackRecord record = new BackStackRecord(host.getSupportManager());
        record.doAddOp(0, page, null, 1);
        host.getSupportManager().execSingleAction(record, false);
        return page;
    }

    // A config host on loopback serving one site, for any path.
    public static HttpServer configHost() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"sites\":[{\"key\":\"a\",\"name\":\"Site A\"}]}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void userAgentDialog() {
        AdvancedFragment page = add(main, new AdvancedFragment());
        CodeDialogHolder holder = new CodeDialogHolder(null, null);
        holder.fragment = page;
        InputBinding binding = new InputBinding(new TextInputEditText(main, null));
        holder.binding = binding;
        AlertDialog dialog = new DialogBuilder(main).setView(binding.input).create();
        dialog.show();
        // A preset fills the field with the cursor at its end.
        new InputDialogClickListener(holder, 2).onClick(dialog, 2);
        assertEquals(UserAgents.get(2), binding.input.getText().toString());
        assertEquals(UserAgents.get(2).length(), binding.input.getSelectionStart());
        assertFalse(dialog.isShowing());
        dialog.show();
        binding.input.setText("  MyAgent/1.0 ");
        new InputDialogClickListener(holder, 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("MyAgent/1.0", page.binding.uaText.getText().toString());
        assertEquals("MyAgent/1.0", b_2.l("ua", ""));
        dialog.show();
        binding.input.setText("Other");
        new InputDialogClickListener(holder, 1).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("MyAgent/1.0", b_2.l("ua", ""));
    }

    @Test
    public void resetSettingsKeepsAccountAndReloadsConfigs() throws Exception {
        HttpServer server = configHost();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            SourceConfig.find(base + "/vod.json", 0);
            SourceConfig.find(base + "/live.txt", 1);
            b_2.s("MyAgent/1.0", "ua");
            b_2.u("auth_token", "T");
            new TaskRunnable(new ResetTask(add(main, new SettingFragment())), 17).run();
            Wait.until(() -> "设置已恢复默认".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", b_2.l("ua", ""));
            assertEquals("T", b_2.l("auth_token", ""));
            assertEquals("Site A", SettingsManager.instance.getCurrent().getName());
            assertEquals(base + "/live.txt", SessionHolder.instance.getCurrent().getUrl());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void restoreBackupFromConfigMenu() throws Exception {
        AlertDialog menu = new DialogBuilder(main).setTitle("menu").create();
        menu.show();
        new MenuClickListener(new q(null, null, menu), 3).onClick(null);
        assertFalse(menu.isShowing());
        Wait.until(() -> "没有找到备份".equals(ShadowToast.getTextOfLatestToast()));

        HttpServer server = configHost();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/vod.json";
            SourceConfig.find(url, 0);
            AppDatabase.get().close();
            File backup = new File(App.instance.getFilesDir(), "backup/tv.db");
            backup.getParentFile().mkdirs();
            Files.copy(App.instance.getDatabasePath("tv.db").toPath(), backup.toPath());
            AppDatabase.get().getWritableDatabase().delete("Config", null, null);
            SettingsManager.instance.reset();
            assertEquals("", SettingsManager.getSavedUrl(0));
            menu.show();
            new MenuClickListener(new q(null, null, menu), 3).onClick(null);
            Wait.until(() -> SettingsManager.instance.getCurrent() != null);
            assertEquals(url, SettingsManager.getSavedUrl(0));
            assertEquals("Site A", SettingsManager.instance.getCurrent().getName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void restartRelaunchesLauncherThenExits() {
        SystemFragment page = add(main, new SystemFragment());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new TaskRunnable(page, 16).run();
            throw new AssertionError("did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
