package unnamed;

/** Whether an upload of the session's report is still waiting (ActivityLifecycleReporter clears it on a new session). */
public class UploadState {
    private volatile boolean pending;

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
