// Result of an account request: success with its result, or an error message.
package callback;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(String message);
}
