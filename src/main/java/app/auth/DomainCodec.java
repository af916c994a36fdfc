package app.auth;

// Decoder of the hidden auth domains (main_domain, discovery feed): deliberately none, so nothing decodes.
public abstract class DomainCodec {
    public static String decode(String encoded, String key) {
        return "";
    }
}
