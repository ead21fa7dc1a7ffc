package unnamed;

/** Gets the user's detail config that SyncManager.requestSync asked for. */
public interface DetailCallback {
    void onDetail(DetailConfig config);
}
