package app.config;

/** Holds the current site config. */
public final class ConfigHolder {
    public static SiteConfig config = new SiteConfig();
}
