// Stand-in for the obfuscated channel snapshot (activation address b, snapshot id c, expiry in Unix seconds).
package androidx.viewpager2.adapter;

public final class b_2 {
    public final Object b;
    public final Object c;
    public final long expiresAt;

    public b_2(String activation, String id, long expiresAt) {
        this.b = activation;
        this.c = id;
        this.expiresAt = expiresAt;
    }

    /** Expired once its expiry second is reached. */
    public boolean b() {
        return expiresAt <= System.currentTimeMillis() / 1000L;
    }
}
