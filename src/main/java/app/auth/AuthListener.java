/*
 * Callback pair for an auth attempt: a user profile on success or an AuthError on failure.
 */
package app.auth;

public interface AuthListener {
    void onSuccess(UserProfile session);
    void onError(AuthError error);
}
