/*
 * Immutable holder whose fields are all final and set once by the constructor, so every value a
 * membership call reads comes from this one object.
 */
package app.auth;

// One consistent generation of account and device credentials, taken by AuthSession.buildSnapshot.
public final class AuthSnapshot {
    public final long sessionId;
    public final long revision;
    public final int userId;
    /**
     * Base URL for membership calls, resolved against the default base URL, with no fallback host.
     */
    public final String authority;
    /**
     * An empty token makes newMembershipRequest fail before any network access.
     */
    public final String token;
    public final String deviceUuid;
    public final String deviceToken;
    public final String digest;

    public AuthSnapshot(long sessionId, long revision, int userId, String authority, String token, String deviceUuid, String deviceToken, String digest) {
        this.sessionId = sessionId;
        this.revision = revision;
        this.userId = userId;
        this.authority = authority;
        this.token = token;
        this.deviceUuid = deviceUuid;
        this.deviceToken = deviceToken;
        this.digest = digest;
    }
}
