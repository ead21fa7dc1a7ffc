package unnamed;

/** Receives a failed load with the network's error code and message. */
public interface AdErrorCallback {
    void onError(ErrorInfo2 error);
}
