package app.login.listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.github.catvod.utils.b_2;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tornerix.android.tv.ui.dialog.SettingsJobsTest;

import app.fragment.CaptionFragment;
import app.fragment.PlayerSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuLongClickListenerTest {
    @Test
    public void longPressActions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home: pin a launcher shortcut to the live screen.
        assertTrue(new MenuLongClickListener(main, 0).onLongClick(null));
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(main.getString(R.string.shortcut_live), pinned.get(0).getId());
        assertEquals(LiveActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());

        // History and favourites: delete mode toggles.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(new MenuLongClickListener(history.adapter, 1).onLongClick(null));
        assertTrue(history.adapter.delete);
        new MenuLongClickListener(history.adapter, 1).onLongClick(null);
        assertFalse(history.adapter.delete);
        KeepActivity keep = Robolectric.buildActivity(KeepActivity.class).setup().get();
        assertTrue(new MenuLongClickListener(keep.adapter, 2).onLongClick(null));
        assertTrue(keep.adapter.delete);

        // Player settings: the play speed goes back to 1.0.
        b_2.s(2.5f, "play_speed");
        PlayerSettingFragment player = new PlayerSettingFragment();
        SettingsJobsTest.add(main, player);
        assertEquals("2.50x", player.binding.speed.getText().toString());
        assertTrue(new MenuLongClickListener(player, 3).onLongClick(null));
        assertEquals(1.0f, b_2.getFloat("play_speed", 0f), 0f);
        assertEquals("1.00x", player.binding.speed.getText().toString());

        // Captions: the system caption settings open only where some screen offers them.
        CaptionFragment captions = new CaptionFragment();
        SettingsJobsTest.add(main, captions);
        shadowOf(main).getNextStartedActivity();
        assertFalse(new MenuLongClickListener(captions, 4).onLongClick(null));
        assertNull(shadowOf(main).getNextStartedActivity());
        Intent settings = new Intent("android.settings.CAPTIONING_SETTINGS");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "CaptioningSettings";
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(settings, info);
        assertTrue(new MenuLongClickListener(captions, 4).onLongClick(null));
        assertEquals("android.settings.CAPTIONING_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }
}
