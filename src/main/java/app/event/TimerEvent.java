package app.event;

import org.greenrobot.eventbus.EventBus;

/** EventBus event of the countdown (sleep) timer. */
public final class TimerEvent {
    public static final int FINISHED = 1;

    public final int type;

    public TimerEvent(int type) {
        this.type = type;
    }

    public static void post(int type) {
        EventBus.getDefault().post(new TimerEvent(type));
    }
}
