// Stand-in for media3 UnexpectedDrmSessionException: an unexpected licence failure as an IOException.
package app.drm;

import java.io.IOException;

public class WrappedException extends IOException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
