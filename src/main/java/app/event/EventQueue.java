package app.event;

import org.greenrobot.eventbus.EventBus;

import session.SessionRevokedEvent;

// After a forced logout or a playback-policy change: tells open screens and guards to re-check.
public abstract class EventQueue {
    public static void flush() {
        EventBus.getDefault().post(new SessionRevokedEvent("账号或设备状态已变更，请重新验证"));
    }
}
