package app.auth;

public interface AuthListener {
    void onSuccess(UserInfo session);
    void onError(AuthError error);
}
