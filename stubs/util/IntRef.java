// Stand-in for a media3 mutable int holder.
package util;

public final class IntRef {
    public int value;

    public IntRef(int value) {
        this.value = value;
    }
}
