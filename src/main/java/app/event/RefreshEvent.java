package app.event;

import org.greenrobot.eventbus.EventBus;

/** EventBus event asking open screens to reload one kind of content. */
public final class RefreshEvent {
    public static final int CONFIG = 0;
    public static final int VIDEO = 1;
    public static final int HISTORY = 2;
    public static final int KEEP = 3;

    public final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    /** The configuration changed: screens re-read it. */
    public static void reset() {
        EventBus.getDefault().post(new RefreshEvent(CONFIG));
    }

    public static void refreshVideo() {
        EventBus.getDefault().post(new RefreshEvent(VIDEO));
    }

    public static void refreshHistory() {
        EventBus.getDefault().post(new RefreshEvent(HISTORY));
    }

    public static void refreshKeep() {
        EventBus.getDefault().post(new RefreshEvent(KEEP));
    }
}
