package session;

import android.content.Intent;

import app.event.RefreshEvent;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.MainActivity;

/** Hands the app back after the login screen: proceed opens home, refresh/clear make open screens reload. */
public final class SessionUtil {

    public static void proceed() {
        App.instance.startActivity(new Intent(App.instance, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** The rights were re-checked: content is reloaded under them. */
    public static void refresh() {
        RefreshEvent.refreshVideo();
    }

    /** The access problem that opened the login screen is gone: the config view is reloaded. */
    public static void clear() {
        RefreshEvent.reset();
    }
}
