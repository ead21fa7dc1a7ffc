package unnamed;

/** Gets the outcome of SyncManager.submit: whether it was taken, and the error's message if not. */
public interface SubmitCallback {
    void onResult(boolean success, String message);
}
