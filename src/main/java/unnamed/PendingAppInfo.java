package unnamed;

/** An ad's app that the user clicked to download: its package, when it was clicked, and the ad's report record. */
public class PendingAppInfo {
    private final String packageName;
    private final long clickTime;
    private final AdBidResult adInfo;

    public PendingAppInfo(String packageName, long clickTime, AdBidResult adInfo) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.adInfo = adInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }

    /** The clicked ad's report record, reported as rendered once the app is installed. */
    public AdBidResult getAdInfo() {
        return adInfo;
    }
}
