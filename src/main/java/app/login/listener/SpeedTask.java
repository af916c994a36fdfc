/*
 * Applies a playback speed in VideoActivity. The non-zero variant hides the controls, then passes
 * a variant-0 copy with the same speed to runWhenReady. Variant 0 sets the speed on the player and
 * shows the returned text on the speed button. It then refreshes an open ControlDialog and records
 * the player's speed in history.
 */
package app.login.listener;

import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.ControlDialog;

public final class SpeedTask implements Runnable {
    public final int variant;
    public final VideoActivity activity;
    public final float speed;

    public SpeedTask(VideoActivity videoActivity, float f, int i) {
        this.variant = i;
        this.activity = videoActivity;
        this.speed = f;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                this.activity.binding.control.action.speed.setText(this.activity.player.setSpeed(this.speed));
                ControlDialog dialog = this.activity.controlDialog;
                if (dialog != null) {
                    dialog.refreshSpeed();
                }
                // History stores getSpeed read back from the player, not the requested value, so
                // it keeps whatever speed the player ended up with.
                this.activity.history.setSpeed(this.activity.player.getSpeed());
                return;
            }
            default:
                VideoActivity videoActivity = this.activity;
                videoActivity.hideControl();
                float f = this.speed;
                // Controls are hidden at once, while the speed change itself waits until
                // runWhenReady runs it.
                videoActivity.runWhenReady(new SpeedTask(videoActivity, f, 0), false, false);
                return;
        }
    }
}
