/*
 * Drives the app's notice dialog through Robolectric. Each round puts a notice into the local auth
 * server's device config, relaunches the main activity and counts the dialogs that sync shows. The
 * test checks that a once-notice, after it is opened or cancelled, is stored as read and not shown
 * again. It also checks that a forced notice appears every time and has no visible negative
 * button.
 */
package app.auth;

import static com.tornerix.android.tv.Member.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    Activity activity;
    Intent home;
    ActivityController<MainActivity> screen;

    // Launcher (home) → 设置 → 账号 → login → home, whose device verification syncs the device config (VerifyCallback 0, then 1); answers how many dialogs it showed.
    int sync(JSONObject notice) throws Exception {
        // The notice is read by the next device-config sync, so it must be set before the activity
        // is built below.
        auth.server.deviceConfig.put("notice", notice);
        // The home intent is made once and reused, so every round logs in as the same account.
        if (home == null) home = Member.home(auth.server, "ann");
        // Tearing down the previous activity first keeps only one MainActivity alive across
        // rounds.
        if (screen != null) screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // ShadowDialog keeps every dialog shown so far, so the result is a difference. For
        // example, 3 dialogs before and 4 after gives 1.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Reset so the wait below cannot be satisfied by the success toast of an earlier round.
        ShadowToast.reset();
        activity = (screen = Robolectric.buildActivity(MainActivity.class, home)).setup().get();
        // Either toast means device verification finished, so by now the notice dialog, if any,
        // has been shown.
        Wait.until(() -> ShadowToast.showedToast("设备验证成功") || ShadowToast.showedToast("账号与当前设备已绑定"));
        return ShadowDialog.getShownDialogs().size() - dialogs;
    }

    @Test
    public void noticeFromDeviceConfig() throws Exception {
        auth.server.system.put("force_login", false);
        // A once-notice with a link: "打开" opens it and marks the notice read, so the next config does not show it again.
        JSONObject linked = new JSONObject().put("notice_id", "n1").put("title", "服务公告").put("content", "今晚 23 点维护")
                .put("link_url", "https://www.mainsite.example/notice").put("once", true);
        assertEquals(1, sync(linked));
        assertNotNull(find("今晚 23 点维护"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("打开", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.mainsite.example/notice", view.getDataString());
        // The stored read id is the notice_id itself, which is why the same notice gives 0 dialogs
        // on the next sync.
        assertEquals("n1", Prefs.getString("auth_notice_read_id", ""));
        assertEquals(0, sync(linked));

        // Another once-notice, waved away with back: DismissHandler marks it read.
        JSONObject plain = new JSONObject().put("notice_id", "n2").put("content", "新频道上线").put("once", true);
        assertEquals(1, sync(plain));
        assertEquals("知道了", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // cancel() is what a back press does: it closes the dialog without pressing any of its
        // buttons.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("n2", Prefs.getString("auth_notice_read_id", ""));
        assertEquals(0, sync(plain));

        // A forced notice shows on every config, read or not, and has no "不再提示" button.
        plain.put("force_show", true);
        // Still notice n2, already marked read, but force_show brings it back.
        assertEquals(1, sync(plain));
        assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissed without a button and synced again, it still shows once.
        assertEquals(1, sync(plain));
    }
}
