package unnamed;

/** Asks the app whether a consent/config result is to be applied (SyncManager). */
public interface AdSlotConfig {

    interface ResultListener {
        void onResult(boolean applied);
    }

    void fetchConfig(Object request, ResultListener listener);
}
