/*
 * Holds one DRM request's payload, start time, retry permission and failure count, which
 * ProvisionHandler raises on each failed attempt.
 */
package app.drm;

public final class RequestInfo {
   public int errorCount;
   public final long index;
   public final Object payload;
   public final boolean retryable;
   public final long startTime;

   public RequestInfo(long index, boolean retryable, long startTime, Object payload) {
      this.index = index;
      this.retryable = retryable;
      this.startTime = startTime;
      this.payload = payload;
   }
}
