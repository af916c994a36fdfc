package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void launcherOpensLoggedOutLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tornerix.android.tv");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertEquals("未登录", activity.binding.statusText.getText().toString());
        assertNotNull(((BitmapDrawable) activity.binding.qrImage.getDrawable()).getBitmap());
        assertEquals(activity.lastContent, activity.binding.qrText.getText().toString());
        assertTrue(activity.lastContent.length() > 0);
        assertEquals(View.VISIBLE, activity.binding.account.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.password.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.loginButton.getVisibility());
        assertEquals(View.GONE, activity.binding.logoutButton.getVisibility());
    }
}
