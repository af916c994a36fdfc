package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationBarView;

import app.auth.AuthSession;
import app.auth.ConfigLoadCallback;
import app.auth.MaintenanceTask;
import app.auth.RemoteConfig;
import app.auth.TaskCallback;
import app.auth.VerifyCallback;
import app.dialog.ExitDialog;
import app.drm.RunnableTask;
import app.listener.ConfigListener;
import app.login.listener.MenuLongClickListener;
import app.login.listener.MainTaskCallback;
import app.ui.DispatchHandler;
import base.BaseActivity;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.SourceConfig;
import config.Session;
import config.Settings;
import config.SettingsManager;
import databinding.ActivityMainBinding;
import server.Server;

/** Home screen: the tab pages under the bottom navigation. */
public class MainActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener, ConfigListener {
    public ActivityMainBinding binding;
    public DispatchHandler pageSwitcher;
    public boolean confirmExit;

    @Override
    public ViewBinding createBinding() {
        return binding = ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.navigation.selectedListener = this;
        binding.navigation.inflateMenu(R.menu.navigation);
        // A long press on the live entry pins the live shortcut.
        binding.navigation.findViewById(R.id.live).setOnLongClickListener(new MenuLongClickListener(this, 0));
        pageSwitcher = new DispatchHandler(getSupportManager(), binding.container, 0);
        pageSwitcher.showTab(0);
        // The start-up device verification: /status, then the device config that starts the live session.
        AuthSession.checkLoginAsync(new VerifyCallback(this, this, 0));
        Server.instance.start(this);
    }

    @Override
    protected void onDestroy() {
        Server.instance.stop(this);
        super.onDestroy();
    }

    /** A config a peer sent to this device's server: a VOD config loads under the spinner and the lists refresh (ConfigLoadCallback 2); a live config loads, then the live screen opens (MainTaskCallback 1). */
    public void onTransmit(String type, String url) {
        if ("live_config".equals(type)) {
            Session.load(SourceConfig.find(url, 1), new MainTaskCallback(this, 1));
        } else if ("vod_config".equals(type)) {
            new MaintenanceTask(9).run();
            Settings.load(SourceConfig.find(url, 0), new ConfigLoadCallback(2), false);
        }
    }

    /** The device config of this start (fresh or stored): a forced login with none stored opens the login screen as a gate; the VOD config (the saved one, else the device config's) loads, then the live config it names (TaskCallback 0). */
    @Override
    public void onConfigLoaded(RemoteConfig config) {
        if (AuthSession.needsDeviceBinding(config)) startActivity(new Intent(this, LoginActivity.class).putExtra("required", true));
        if (SettingsManager.getSavedUrl(0).isEmpty()) SettingsManager.instance.config = SourceConfig.find(SettingsManager.getDefaultUrl(0, config.getSystem()), 0);
        SettingsManager.instance.load(new TaskCallback(new MainTaskCallback(this, 0), config, 0), true);
    }

    /** Back asks before leaving the app; a declined exit clears the flag (RunnableTask 27). */
    @Override
    public void onBackPressed() {
        if (confirmExit) return;
        confirmExit = true;
        new ExitDialog(this).show().setOnDismissListener(dialog -> App.post(new RunnableTask(this, 27)));
    }

    /** A VIEW intent with a URL opens it in the player. */
    public void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            String url = intent.getDataString();
            VideoActivity.start(this, null, url, url, null, null, false, false);
        }
    }
}
