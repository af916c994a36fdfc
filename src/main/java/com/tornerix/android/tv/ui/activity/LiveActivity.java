package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.viewbinding.ViewBinding;

import app.auth.Gate;
import app.auth.SessionGuard;
import app.login.listener.LoginCallback;
import app.player.VideoPlayer;
import base.BaseActivity;
import databinding.ActivityLiveBinding;
import request.AuthRequests;
import request.RequestHandle;

import com.tornerix.android.tv.bean.Channel;

/** Live TV screen: the channel session and auth state its auth callbacks check and tear down. */
public class LiveActivity extends BaseActivity {
    public ActivityLiveBinding binding;
    public final VideoPlayer player = new VideoPlayer();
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

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveActivity.class));
    }

    @Override
    public ViewBinding createBinding() {
        return binding = ActivityLiveBinding.inflate(getLayoutInflater());
    }

    /**
     * Plays a channel under a new token. Its playback rights are checked at once and then every play
     * interval (SessionGuard); a refusal reaches LoginCallback, which stops it.
     */
    public void play(Channel live) {
        if (guard != null) guard.cancel();
        channel = live;
        token++;
        RequestHandle handle = new RequestHandle();
        authRequests.add(handle);
        player.play(this, live.getKey());
        guard = new SessionGuard(this, new Gate(), new LoginCallback(this, handle, live, token)::onError);
        guard.start();
    }

    @Override
    protected void onDestroy() {
        if (guard != null) guard.cancel();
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
