// Stand-in for a sized object pool (pool base com.bumptech.glide.manager.s_2); a() releases it.
package pool;

public final class SizedPool extends com.bumptech.glide.manager.s_2 {
    public SizedPool(int size, byte unused) {
        super(size, unused);
    }
}
