/*
 * Runs DRM provisioning and key requests on this handler's Looper and posts each outcome to the
 * owning session's handler. A message's what picks the request, 0 for provisioning and 1 for a key
 * request, and its obj is a RequestInfo that carries the payload and the failure count. A request
 * that fails with MediaDrmCallbackException may be sent again after a delay from the session's
 * retry policy. Once released is true, checked under this handler's lock, neither retries nor
 * replies are sent.
 */
package app.drm;

import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.drm.DefaultDrmSession;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import androidx.media3.exoplayer.source.LoadEventInfo;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import util.Diagnostics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import java.io.IOException;

public final class ProvisionHandler extends Handler {
    /**
     * Read under synchronized(this) just before any retry or reply is sent; when true, both are
     * dropped.
     */
    public boolean released;
    public final DefaultDrmSession owner;

    public ProvisionHandler(DefaultDrmSession callbacks, Looper looper) {
        super(looper);
        this.owner = callbacks;
    }

    /**
     * Returns true only when the message was queued again; on false the caller delivers the error.
     * errorCount rises before the limit test, so with minRetryCount(3) returning 3, failures one
     * to three are retried and the fourth is delivered.
     */
    public final boolean retryRequest(Message message, MediaDrmCallbackException error) {
        RequestInfo requestInfo = (RequestInfo) message.obj;
        if (!requestInfo.retryable) {
            return false;
        }
        int errorCount = requestInfo.errorCount + 1;
        requestInfo.errorCount = errorCount;
        DefaultDrmSession callbacks = this.owner;
        if (errorCount > callbacks.retryPolicy.minRetryCount(3)) {
            return false;
        }
        LoadEventInfo noError = LoadEventInfo.NONE;
        DataSpec loadEventInfo = error.status;
        SystemClock.elapsedRealtime();
        LoadEventInfo loadData = new LoadEventInfo(loadEventInfo, SystemClock.elapsedRealtime() - requestInfo.startTime);
        // A cause that is not an IOException is wrapped, so the policy always receives an
        // IOException.
        IOException cause = error.getCause() instanceof IOException ? (IOException) error.getCause() : new WrappedException(error.getCause());
        LoadErrorHandlingPolicy retryPolicy = callbacks.retryPolicy;
        int attempts = requestInfo.errorCount;
        long delay = retryPolicy.retryDelayFor(new LoadErrorHandlingPolicy.LoadErrorInfo(loadData, cause, attempts));
        // A delay of Long.MIN_VALUE + 1 from the policy ends retrying.
        if (delay == -9223372036854775807L) {
            return false;
        }
        synchronized (this) {
            if (this.released) {
                return false;
            }
            // Message.obtain copies the message because the Looper recycles the original after
            // handleMessage returns; the copy shares the same RequestInfo, so errorCount carries
            // over between attempts.
            sendMessageDelayed(Message.obtain(message), delay);
        }
        return true;
    }

    @Override
    public final void handleMessage(Message message) {
        Object response;
        RequestInfo requestInfo = (RequestInfo) message.obj;
        try {
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    // This throw is caught by the generic handler below, so it is logged and
                    // delivered, never retried.
                    throw new RuntimeException();
                }
                DefaultDrmSession callbacks = this.owner;
                response = callbacks.provisioner.executeKeyRequest(callbacks.keyType, (ExoMediaDrm.KeyRequest) requestInfo.payload);
            } else {
                response = this.owner.provisioner.executeProvisionRequest((ExoMediaDrm.ProvisionRequest) requestInfo.payload);
            }
        } catch (MediaDrmCallbackException e) {
            response = e;
            // A queued retry produces its own reply later, so none is posted for this attempt.
            if (retryRequest(message, e)) {
                return;
            }
        } catch (Exception e) {
            response = e;
            Diagnostics.warn("Key/provisioning request produced an unexpected exception. Not retrying.", e);
        }
        LoadErrorHandlingPolicy retryPolicy = this.owner.retryPolicy;
        long index = requestInfo.index;
        retryPolicy.getClass();
        synchronized (this) {
            if (!this.released) {
                // The reply keeps the request's what and pairs the original payload with the
                // result or the exception.
                this.owner.handler.obtainMessage(message.what, Pair.create(requestInfo.payload, response)).sendToTarget();
            }
        }
    }
}
