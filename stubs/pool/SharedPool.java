// Stand-in for a shared object pool (pool base app.auth.ServiceResult); a() releases it.
package pool;

public final class SharedPool extends app.auth.ServiceResult {
    public SharedPool() {
        super(9, (byte) 0);
    }
}
