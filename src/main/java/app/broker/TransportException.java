/*
 * Checked I/O exception separate from BrokerException, with an optional cause.
 */
package app.broker;

import java.io.IOException;

public final class TransportException extends IOException {
    public TransportException(String message){ super(message); }
    public TransportException(String message, Throwable cause){ super(message, cause); }
}
