package com.tornerix.android.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.AuthError;
import app.auth.AuthSession;
import app.event.RefreshEvent;

import authserver.AuthServer;

import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;

import fragments.SecondTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Membership tests: the launcher (home) and its 设置 → 账号 row, a user logged in on the login screen that it or a VIP-only title opened, and dialog lookups. */
public final class Member {
    // Home's start-up has ended once its VOD config load (MainTaskCallback 0) posts RefreshEvent CONFIG, loaded or not.
    public static final class StartUp {
        volatile boolean ended;

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            if (event.type == RefreshEvent.CONFIG) ended = true;
        }
    }

    /** Home opened with this intent, once its start-up (device verification, then the VOD config load) has ended. */
    public static MainActivity start(Intent intent) {
        StartUp startUp = new StartUp();
        EventBus.getDefault().register(startUp);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Wait.until(() -> startUp.ended);
        EventBus.getDefault().unregister(startUp);
        return home;
    }

    /** The manifest's launcher, home, once its start-up has ended; its toasts are cleared. */
    public static MainActivity launch() {
        MainActivity home = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ShadowToast.reset();
        return home;
    }

    /** Home's 设置 → 账号 row: the login screen it opens. */
    public static LoginActivity account(MainActivity home) {
        home.binding.navigation.findViewById(R.id.setting).performClick();
        find(((SecondTabFragment) home.getSupportManager().findFragmentByTag("android:switcher:1")).mView, "账号").performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    // As a player does: LOGIN_REQUIRED opens the screen, the login runs the playback check, which answers VIP_REQUIRED.
    public static LoginActivity login(AuthServer server, String name) {
        return login(server, name, true);
    }

    // forTitle false: the screen of home's 设置 → 账号 row (no access reason); the login then only proceeds to home.
    public static LoginActivity login(AuthServer server, String name, boolean forTitle) {
        server.addAccount(name, name + "@mail.test", "secret1");
        LoginActivity activity;
        if (forTitle) {
            Activity player = Robolectric.buildActivity(Activity.class).setup().get();
            LoginActivity.launchFor(player, new AuthError(2, "", 0));
            activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        } else {
            activity = account(launch());
        }
        activity.binding.account.setText(name);
        activity.binding.password.setText("secret1");
        activity.binding.loginButton.performClick();
        Wait.until(() -> forTitle ? activity.accessReason == 4 && AuthSession.isMembershipActive() : AuthSession.hasToken() && !activity.inputLocked);
        return activity;
    }

    /** Launcher → 设置 → 账号 → login → the home screen's intent that the login started (the other started screens are dropped). */
    public static Intent home(AuthServer server, String name) {
        login(server, name, false);
        Intent home;
        while (!(home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getComponent().getClassName().equals(MainActivity.class.getName())) ;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** The view showing this text (or containing it) in the latest dialog, or null. */
    public static TextView find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
    }

    /** The text field of the latest dialog. */
    public static EditText input() {
        return (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null);
    }

    // text null: the first text field.
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && (text == null ? view instanceof EditText : ((TextView) view).getText().toString().contains(text))) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
