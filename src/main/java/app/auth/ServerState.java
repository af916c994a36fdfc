package app.auth;

public final class ServerState {
    public boolean ok;
    public boolean loggedIn;
    public boolean vip;
    public boolean trial;
    public boolean expired;
    public boolean locked;
    public boolean forced;
    public boolean cached;
    public long expiresAt;
    public long serverTime;
    public int statusCode;
    public String errorCode;
    public String errorMessage;
    public String userId;
    public String deviceToken;
    public UserInfo session;
}
