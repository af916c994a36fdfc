/*
 * An I/O failure from the server that carries its HTTP status, a normalised error code and whether
 * a retry may help.
 */
package app.auth;

import java.io.IOException;

public final class ApiException extends IOException {

    public final boolean retryable;
    public final int httpCode;
    public final String errorCode;

    public ApiException(String message, int httpCode, String errorCode, boolean retryable) {
        super(message);
        this.retryable = retryable;
        this.httpCode = httpCode;
        // Null becomes empty; otherwise the code is trimmed and upper-cased, so " vip_required "
        // is stored as VIP_REQUIRED.
        this.errorCode = errorCode == null ? "" : errorCode.trim().toUpperCase();
    }
}
