// Stand-in for media3 PlayerMessage: its target, type and payload; markAsProcessed(deleted) marks it delivered (nothing here waits for it).
package androidx.media3.exoplayer;

public final class PlayerMessage {
    private Target target;
    private int type;
    private Object payload;

    public Target getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public synchronized void markAsProcessed(boolean isDeleted) {
    }

    public interface Target {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }
}
