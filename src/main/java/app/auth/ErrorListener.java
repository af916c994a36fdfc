/*
 * Single-method callback that receives an AuthError when an operation fails.
 */
package app.auth;

public interface ErrorListener {
    void onError(AuthError error);
}
