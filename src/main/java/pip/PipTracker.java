package pip;

/** State of the touch being watched: 1 = finger down, 7 = long press fired; distance moved against the touch slop. */
public final class PipTracker {
    public boolean enabled = true;
    public int state;
    public float distance;
    public float threshold;
}
