// Stand-in for media3 DefaultDrmSession: provisions, then requests keys through a ProvisionHandler on its request thread; complete(dispatcher) releases the session.
package androidx.media3.exoplayer.drm;

import app.drm.DrmEventDispatcher;
import app.drm.ProvisionHandler;
import app.drm.RequestInfo;
import app.drm.Provisioner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import java.util.UUID;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Unlike media3, acquire sends one provisioning request (what 0) and then one key request (what 1)
 * on its own handler thread, keeping the first error or the key response. handle and complete end
 * the session at once and stop that thread, with no acquisition count.
 */
public class DefaultDrmSession implements DrmSession {
    public LoadErrorHandlingPolicy retryPolicy;
    public Provisioner provisioner;
    public UUID keyType;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        onResponse(message.what, ((Pair) message.obj).second);
        return true;
    });
    public boolean released;
    /** The licence answer once keys are loaded; error when a request finally failed. */
    public Object keys;
    public Exception error;
    private HandlerThread thread;
    private ProvisionHandler requestHandler;
    private ExoMediaDrm.KeyRequest keyRequest;
    private long ids;

    public DefaultDrmSession(Provisioner provisioner, LoadErrorHandlingPolicy retryPolicy, UUID keyType) {
        this.provisioner = provisioner;
        this.retryPolicy = retryPolicy;
        this.keyType = keyType;
    }

    /** Opens the session: provisioning first, then the key request. */
    public void acquire(ExoMediaDrm.ProvisionRequest provision, ExoMediaDrm.KeyRequest keyRequest) {
        this.keyRequest = keyRequest;
        thread = new HandlerThread("DrmRequestHandler");
        thread.start();
        requestHandler = new ProvisionHandler(this, thread.getLooper());
        post(0, provision);
    }

    private void post(int what, Object request) {
        requestHandler.obtainMessage(what, new RequestInfo(++ids, true, SystemClock.elapsedRealtime(), request)).sendToTarget();
    }

    private void onResponse(int what, Object response) {
        if (released) return;
        if (response instanceof Exception) error = (Exception) response;
        else if (what == 0) post(1, keyRequest);
        else keys = response;
    }

    @Override
    public void handle(DrmEventDispatcher dispatcher) {
        complete(dispatcher);
    }

    public void complete(Object dispatcher) {
        released = true;
        if (requestHandler == null) return;
        synchronized (requestHandler) {
            requestHandler.released = true;
        }
        thread.quit();
    }
}
