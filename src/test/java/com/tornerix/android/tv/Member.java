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

import authserver.AuthServer;

import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Membership tests: a user logged in on the login screen that a VIP-only title opened, and dialog lookups. */
public final class Member {
    // As a player does: LOGIN_REQUIRED opens the screen, the login runs the playback check, which answers VIP_REQUIRED.
    public static LoginActivity login(AuthServer server, String name) {
        return login(server, name, true);
    }

    // forTitle false: the launcher's screen (no access reason); the login then only proceeds to home.
    public static LoginActivity login(AuthServer server, String name, boolean forTitle) {
        server.addAccount(name, name + "@mail.test", "secret1");
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.launchFor(player, new AuthError(2, "", 0));
        Intent intent = forTitle ? shadowOf(player).getNextStartedActivity() : new Intent(player, LoginActivity.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.binding.account.setText(name);
        activity.binding.password.setText("secret1");
        activity.binding.loginButton.performClick();
        Wait.until(() -> forTitle ? activity.accessReason == 4 && AuthSession.isMembershipActive() : AuthSession.hasToken() && !activity.inputLocked);
        return activity;
    }

    /** Launcher → login → the home screen's intent that the login started (the other started screens are dropped). */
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
