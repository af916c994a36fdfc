package app.auth;

// Result of a confirmed card redemption (the server's details are not kept).
public final class RedeemResult {
}
