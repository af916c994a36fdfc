package config;

/** Holds the live config. */
public final class SessionHolder {
    public static final Session instance = new Session();
}
