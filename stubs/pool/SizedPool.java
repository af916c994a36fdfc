// Stand-in for a sized object pool (pool base app.auth.ServiceResult); a() releases it.
package pool;

public final class SizedPool extends app.auth.ServiceResult {
    public SizedPool(int size, byte unused) {
        super(size, unused);
    }
}
