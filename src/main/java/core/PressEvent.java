package core;

/** One long-press speed request: its number, the "key:id" source it was made on and the speed to apply. */
public final class PressEvent {
    public final long time;
    public final String key;
    public final float speed;

    public PressEvent(long time, String key, float current, float speed) {
        this.time = time;
        this.key = key;
        this.speed = speed;
    }
}
