package callbacks;

/** Told each clock tick. */
public interface TickListener {
    void onTick();
}
