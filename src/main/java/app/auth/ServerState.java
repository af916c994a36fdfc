/*
 * Mutable holder for one server auth or check response: flags, error code and message, live uid
 * and capability values with their expiries, poll interval and the user profile.
 */
package app.auth;

public final class ServerState {
    public boolean ok;
    public boolean loggedIn;
    public boolean hasLiveUid;
    public boolean trial;
    public boolean expired;
    public boolean locked;
    public boolean forced;
    public boolean vstcRefreshed;
    public long vstcCapabilityExpiresAt;
    public long liveUidExpiresAt;
    public int intervalSeconds;
    public String errorCode;
    public String errorMessage;
    public String liveUid;
    public String vstcCapability;
    public UserProfile session;
}
