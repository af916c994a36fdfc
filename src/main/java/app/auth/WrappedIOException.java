/*
 * An IOException that keeps the underlying cause along with a message.
 */
package app.auth;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public WrappedIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
