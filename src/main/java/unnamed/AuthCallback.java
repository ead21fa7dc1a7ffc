package unnamed;

/** Result of an Alipay login. */
public interface AuthCallback {
    void onSuccess(AuthResult result);

    void onError(String message);
}
