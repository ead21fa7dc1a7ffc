package unnamed;

/**
 * A clicked ad's app that PendingAppManager waits to see installed (kept as JSON): the package, the click time and
 * the ad's report record as JSON (source). A click counts for a day; after that the record is dropped unreported.
 */
public class AdClickRecord {
    private static final long CLICK_VALID_MILLIS = 24 * 60 * 60 * 1000L;

    private String adAppPackageName;
    private long clickTime;
    private String source;

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public boolean isClickExpired() {
        return System.currentTimeMillis() - clickTime > CLICK_VALID_MILLIS;
    }

    @Override
    public String toString() {
        return adAppPackageName + "@" + clickTime;
    }
}
