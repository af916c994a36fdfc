/*
 * Receives an auth job's outcome: a job-specific result, or an error message.
 */
package app.auth;

public interface VerifyListener {
    void onError(String message);

    void onSuccess(Object result);
}
