/*
 * Immutable pair of an auth token and the time read from the payload.
 */
package app.auth;

public final class AuthPayload {
    public final long time;
    public final String authToken;

    public AuthPayload(long time, String authToken) {
        this.time = time;
        this.authToken = authToken;
    }
}
