/*
 * Checked I/O exception for broker failures, with an optional underlying cause.
 */
package app.broker;

import java.io.IOException;

public class BrokerException extends IOException {
    public BrokerException(String message){ super(message); }
    public BrokerException(String message, Throwable cause){ super(message, cause); }
}
