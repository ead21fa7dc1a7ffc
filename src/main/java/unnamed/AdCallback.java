package unnamed;

import android.view.ViewGroup;

/**
 * The request a network's AdController loads one ad for (AdLoaderFactory2 builds it): the position, the network's ad id,
 * its price and priority, the caller's listener and the container the ad goes into. The loader that owns the controller
 * hands it the container of the request that shows the ad (onLoad) and the callback that hears a failed load.
 */
public class AdCallback {
    private String positionId;
    private AdListener adListener;
    private ViewGroup container;
    private String adId;
    private boolean topPriority;
    private double ecpmPrice;
    private String adPositionTag;
    private AdErrorCallback errorCallback;

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public void setAdPositionTag(String adPositionTag) {
        this.adPositionTag = adPositionTag;
    }

    /** The ad is (re)bound to a request: it is shown in that request's container from now on. */
    public void onLoad(ViewGroup container) {
        this.container = container;
    }

    public void setErrorCallback(AdErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }
}
