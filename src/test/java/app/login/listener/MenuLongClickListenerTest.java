package app.login.listener;

import static org.junit.Assert.*;

import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** History and favourites long presses (kinds 1, 2); the other kinds are reached from their screens in SettingsJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class MenuLongClickListenerTest {
    @Test
    public void longPressActions() {
        // History and favourites: delete mode toggles.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(new MenuLongClickListener(history.adapter, 1).onLongClick(null));
        assertTrue(history.adapter.delete);
        new MenuLongClickListener(history.adapter, 1).onLongClick(null);
        assertFalse(history.adapter.delete);
        KeepActivity keep = Robolectric.buildActivity(KeepActivity.class).setup().get();
        assertTrue(new MenuLongClickListener(keep.adapter, 2).onLongClick(null));
        assertTrue(keep.adapter.delete);
    }
}
