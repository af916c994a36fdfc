package channel;

import app.broker.SessionRef;
import app.drm.RunnableTask;

import com.tvbus.engine.TVCore;

/** Front end of the TVBus live engine: one session and one running channel at a time. */
public final class ChannelBroker {
    public static SessionRef session;
    public static TVCore core;

    public static synchronized void startSession(SessionRef ref) {
        session = ref;
    }

    /** Plays a tvbus:// address; a cold activation restarts the engine. */
    public static synchronized void activate(String url, boolean cold) {
        if (session == null) throw new IllegalStateException("VSTC session not started");
        if (cold && core != null) {
            core.stop();
            core = null;
        }
        if (core == null) {
            core = new TVCore();
            new Thread(new RunnableTask(core, 7), "tvbus").start();
        }
        core.play(url);
    }

    public static synchronized void release() {
        session = null;
        if (core != null) core.stop();
        core = null;
    }

    /** Channels keyed by a tvbus:// address are served by the live broker. */
    public static boolean isLive(String key) {
        return key != null && key.startsWith("tvbus://");
    }
}
