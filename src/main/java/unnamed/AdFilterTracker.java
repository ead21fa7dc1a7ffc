package unnamed;

/**
 * The price filter a loader met at selection: the eCPM of the pool's bottom loader it was weighed against and the
 * eCPM of the loader that won (the load manager fills both when another pool's loader beats it).
 */
public class AdFilterTracker {
    private double bottomEcpm;
    private double topEcpm;

    public void setBottomEcpm(double bottomEcpm) {
        this.bottomEcpm = bottomEcpm;
    }

    public double getBottomEcpm() {
        return bottomEcpm;
    }

    public void setTopEcpm(double topEcpm) {
        this.topEcpm = topEcpm;
    }

    public double getTopEcpm() {
        return topEcpm;
    }

    /** Filtered out: a better-priced loader won over this one. */
    public boolean isFiltered() {
        return topEcpm > bottomEcpm;
    }
}
