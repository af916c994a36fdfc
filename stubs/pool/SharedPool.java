// Stand-in for a shared object pool (pool base com.bumptech.glide.manager.s_2); a() releases it.
package pool;

public final class SharedPool extends com.bumptech.glide.manager.s_2 {
    public SharedPool() {
        super(9, (byte) 0);
    }
}
