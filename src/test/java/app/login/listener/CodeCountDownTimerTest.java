package app.login.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import app.event.TimerEvent;
import app.model.CountdownState;

import com.tornerix.android.tv.ui.dialog.TimerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CodeCountDownTimerTest {
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onTimer(TimerEvent event) {
        events.add(event.type);
    }

    @Test
    public void sleepTimerCountsDownInItsDialogAndAnnouncesTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        CountdownState state = new CountdownState();
        TimerDialog dialog = new TimerDialog(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        state.dialog = dialog;
        state.timer = new CodeCountDownTimer(state, 65_000L).start();
        ShadowLooper.idleMainLooper();
        assertEquals("01:05", dialog.binding.time.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("01:00", dialog.binding.time.getText().toString());
        assertEquals(60_000L, state.remaining);

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(TimerEvent.FINISHED), events);
        assertFalse(shown.isShowing());
        assertEquals(0L, state.remaining);
        assertNull(state.timer);
    }
}
