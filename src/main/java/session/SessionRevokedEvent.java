package session;

/** EventBus event: the stored session was revoked (logged out or unbound elsewhere). */
public final class SessionRevokedEvent {
    public final String message;

    public SessionRevokedEvent(String message) {
        this.message = message;
    }
}
