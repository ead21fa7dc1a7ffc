package unnamed;

/** Result of one WeChat or Alipay payment. */
public interface PayCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
