package app.login.listener;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tornerix.android.tv.ui.activity.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeedTaskTest {
    private VideoActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(VideoActivity.class).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        activity.key = "site";
        activity.id = "vod1";
    }

    private void touch(int action, float x) {
        activity.binding.video.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    private void longPress() {
        touch(MotionEvent.ACTION_DOWN, 10);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
    }

    @Test
    public void longPressOnThePlayingVideoSpeedsItUp() {
        activity.player.play(activity, "http://127.0.0.1/video.m3u8");
        longPress();
        assertEquals(3.0f, activity.player.getSpeed(), 0f);
        assertEquals("3.00", activity.binding.control.action.speed.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.overlay.forward.getVisibility());
        touch(MotionEvent.ACTION_UP, 10);
    }

    @Test
    public void longPressIsDroppedWhenTheFingerMovesOrPlaybackStopped() {
        activity.player.play(activity, "http://127.0.0.1/video.m3u8");
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + 8 * ViewConfiguration.get(activity).getScaledTouchSlop());
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals(1.0f, activity.player.getSpeed(), 0f);

        activity.player.stop();
        longPress();
        assertEquals(1.0f, activity.player.getSpeed(), 0f);
        touch(MotionEvent.ACTION_UP, 10);
    }
}
