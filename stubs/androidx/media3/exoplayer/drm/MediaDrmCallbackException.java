// Stand-in for media3 MediaDrmCallbackException: a licence request failed; status is the request that failed.
package androidx.media3.exoplayer.drm;

import androidx.media3.datasource.DataSpec;

public class MediaDrmCallbackException extends Exception {
    public final DataSpec status;

    public MediaDrmCallbackException(DataSpec status, Throwable cause) {
        super(cause);
        this.status = status;
    }
}
