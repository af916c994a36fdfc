// Callback of an auth request (the kind-3 DispatchHolder role).
package app.auth;

public interface AuthCallback {
}
