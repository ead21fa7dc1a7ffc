package unnamed;

/** Failure callback of the pay and account services. */
public interface ErrorCallback {
    void onError(AdError2 error);
}
