package unnamed;

/** Gets the consent state that SyncManager.requestConsent asked for. */
public interface ConsentCallback {
    void onConsent(ConsentResult result);
}
