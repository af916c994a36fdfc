package app.event;

// App state change posted on EventBus.
public final class StateEvent {
    public final int type;
    public final int code;
    public final int arg1;
    public final int arg2;

    public StateEvent(int type, int code, int arg1, int arg2) {
        this.type = type;
        this.code = code;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
