/*
 * Handles the result of an authorization request made for a channel on the live playback screen.
 * On success, the request is only removed from the activity's pending set. On error, playback
 * stops and the message is shown, but only while the request is still pending and the channel and
 * token still match the activity. A device error also marks the device locked and blocked and
 * opens the login screen.
 */
package app.login.listener;

import app.auth.AuthError;
import app.auth.AuthListener;
import app.auth.UserProfile;
import app.ui.DispatchHandler;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import request.RequestHandle;
import channel.ChannelBroker;

public final class LiveAuthListener implements AuthListener {

    public final LiveActivity activity;
    public final RequestHandle callback;
    public final Channel live;
    public final long token;

    public LiveAuthListener(LiveActivity activity, RequestHandle callback, Channel live, long token) {
        this.activity = activity;
        this.callback = callback;
        this.live = live;
        this.token = token;
    }

    @Override
    public void onSuccess(UserProfile profile) {
        activity.authRequests.remove(callback);
    }

    @Override
    public void onError(AuthError error) {
        LiveActivity activity = this.activity;
        // Errors for requests that are no longer tracked, or for a channel or token the activity
        // no longer treats as current, are dropped, so a late response cannot stop newer playback.
        if (!activity.authRequests.isPending(callback)) return;
        Channel live = this.live;
        long token = this.token;
        if (!activity.isValidFor(live, token)) return;

        boolean deviceFailure = error.isDeviceError();
        activity.deviceLocked = deviceFailure;
        activity.deviceBlocked = deviceFailure;
        activity.refreshPlayback();
        activity.authRequests.enqueue(new Task(activity, 14));
        boolean liveChannel = ChannelBroker.isLive(live.getKey());
        String msg = error.message;

        // Both branches tear down in the same order. The session is checked again first. Only a
        // live channel also releases the player before autoplay is turned off.
        if (liveChannel) {
            if (!activity.checkSession(live, token)) return;
            activity.player.release();
            activity.autoplay = false;
            activity.stopPlayback();
            activity.resetState();
            DispatchHandler.showToast(msg);
            if (deviceFailure) LoginActivity.launchFor(activity, error);
        } else {
            if (!activity.checkSession(live, token)) return;
            activity.autoplay = false;
            activity.stopPlayback();
            activity.resetState();
            DispatchHandler.showToast(msg);
            if (deviceFailure) LoginActivity.launchFor(activity, error);
        }
    }
}
