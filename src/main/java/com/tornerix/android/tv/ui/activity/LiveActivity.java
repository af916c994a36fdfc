package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.viewbinding.ViewBinding;

import app.auth.AuthSession;
import app.auth.Gate;
import app.auth.SessionGuard;
import app.login.listener.LiveAuthListener;
import app.player.VideoPlayer;
import app.task.TaskConfig;
import app.ui.DispatchHandler;
import base.BaseActivity;
import config.Session;
import config.SessionHolder;
import clock.Ticker;
import config.SettingsManager;
import databinding.ActivityLiveBinding;
import request.AuthRequests;
import request.RequestHandle;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live TV screen: the live config's channels, and the channel session and auth state its auth
 * callbacks check and tear down.
 */
public class LiveActivity extends BaseActivity {
    public ActivityLiveBinding binding;
    public VideoPlayer player = new VideoPlayer();
    public final List<Channel> channels = new ArrayList<>();
    public final AuthRequests authRequests = new AuthRequests();
    public RequestHandle pendingAuth;
    public Channel channel;
    public long token;
    public boolean authChecking;
    public boolean authPassed;
    public boolean needLogin;
    public boolean deviceLocked;
    public boolean deviceBlocked;
    public boolean autoplay;

    public SessionGuard guard;
    // The clock in the corner: each tick (TaskRunnable 20) writes the time and schedules the next, on the next minute.
    public TaskRunnable clock;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveActivity.class));
    }

    @Override
    public ViewBinding createBinding() {
        return binding = ActivityLiveBinding.inflate(getLayoutInflater());
    }

    /** Loads the live config last used, else the one the device config names, and lists its channels. */
    @Override
    public void initView(Bundle savedInstanceState) {
        binding.channels.setOnItemClickListener((parent, view, position, id) -> play(channels.get(position)));
        clock = new TaskRunnable(new Ticker("HH:mm", () -> App.post(clock, 60000 - System.currentTimeMillis() % 60000), Collections.singletonList(binding.time)), 20);
        clock.run();
        String url = SettingsManager.getSavedUrl(1);
        if (url.isEmpty()) url = SettingsManager.getDefaultUrl(1, AuthSession.getCurrentDevice().getSystem());
        Session.load(SourceConfig.find(url, 1), new TaskConfig(9) {
            @Override
            public void onSuccess() {
                setChannels(SessionHolder.instance.getCurrent().json);
            }

            @Override
            public void onError(String message) {
                DispatchHandler.showToast(message);
            }
        });
    }

    /** Each line of the live config names one channel by its key. */
    public void setChannels(String text) {
        List<String> keys = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) continue;
            Channel live = new Channel();
            live.key = line.trim();
            channels.add(live);
            keys.add(live.key);
        }
        binding.channels.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys));
    }

    /**
     * Picks a channel under a new token: what plays stops, and the channel's playback rights are
     * checked (DispatchHandler kind 16 answers); once they pass, it plays.
     */
    public void play(Channel live) {
        if (guard != null) guard.cancel();
        // An answer still due for the previous pick is stale from now on.
        if (pendingAuth != null) authRequests.complete(pendingAuth);
        stopPlayback();
        channel = live;
        token++;
        RequestHandle handle = pendingAuth = new RequestHandle(() -> onPassed(live));
        authRequests.add(handle);
        authChecking = true;
        updateAuthState();
        AuthSession.checkPlaybackPolicy(this, false, new DispatchHandler(handle, this, 16));
    }

    /**
     * The rights passed: the channel plays, and they are checked again every play interval
     * (SessionGuard); a refusal reaches LiveAuthListener, which stops it.
     */
    public void onPassed(Channel live) {
        pendingAuth = null;
        authChecking = false;
        updateAuthState();
        RequestHandle handle = new RequestHandle();
        authRequests.add(handle);
        // A refused live channel's player was released; the next channel plays on a new one.
        if (player.exoPlayer.released) player = new VideoPlayer();
        player.play(this, live.getKey());
        guard = new SessionGuard(this, new Gate(), new LiveAuthListener(this, handle, live, token)::onError);
        guard.start();
    }

    @Override
    protected void onDestroy() {
        if (guard != null) guard.cancel();
        App.removeCallbacks(clock);
        super.onDestroy();
    }

    /** True while the screen still plays this channel under this session token. */
    public boolean isValidFor(Channel live, long token) {
        return live == channel && token == this.token;
    }

    public boolean checkSession(Channel live, long token) {
        return !isFinishing() && isValidFor(live, token);
    }

    /** A locked or blocked device may not go on playing. */
    public void refreshPlayback() {
        if (deviceLocked || deviceBlocked) {
            stopPlayback();
        }
    }

    public void stopPlayback() {
        player.stop();
    }

    /** Forgets the channel session, so late answers for it are stale. */
    public void resetState() {
        channel = null;
        pendingAuth = null;
        authChecking = false;
        updateAuthState();
    }

    /** The loading sign shows while an auth check runs. */
    public void updateAuthState() {
        if (authChecking || pendingAuth != null) {
            binding.loading.show();
        } else {
            binding.loading.hide();
        }
    }
}
