package unnamed;

/** Fetches the auto-strategy file list from the ad server and hands it on as an Inventory. */
public final class InventoryLoader {

    private static volatile InventoryLoader instance;

    private InventoryLoader() {
    }

    public static InventoryLoader getInstance() {
        if (instance == null) {
            synchronized (InventoryLoader.class) {
                if (instance == null) {
                    instance = new InventoryLoader();
                }
            }
        }
        return instance;
    }

    public void load(Listeners.SuccessListener<Inventory> onLoaded, Listeners.ErrorListener onError) {
        new StrategyFetcher(AppCore.getApplication()).requestStrategyFile(
                response -> onLoaded.onSuccess(AdStrategyParser.parseStrategyResponse(response)), onError);
    }
}
