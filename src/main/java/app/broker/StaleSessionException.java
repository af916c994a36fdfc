/*
 * BrokerException variant that adds nothing beyond its message.
 */
package app.broker;

public final class StaleSessionException extends BrokerException {
    public StaleSessionException(String message){ super(message); }
}
