// Stand-in for media3 DefaultDrmSession: owner of the request handler; complete(dispatcher) releases the session.
package app.drm;

import android.os.Handler;

import java.util.UUID;

import retry.LoadRetryPolicy;

public class Callbacks {
    public LoadRetryPolicy retryPolicy;
    public Provisioner provisioner;
    public UUID keyType;
    public Handler handler;
    public boolean released;

    public void complete(Object dispatcher) {
        released = true;
    }
}
