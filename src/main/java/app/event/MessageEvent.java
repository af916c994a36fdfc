package app.event;

/** EventBus event carrying a message of a type (5: playback failed to start). */
public final class MessageEvent {
    public final int type;
    public final String message;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
