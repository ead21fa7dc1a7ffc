package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告事件监听器接口。
 */
public interface AdListener2 {

    void clearAds();

    /** Starts loading the pool's ads for the source (rule 0: no priority rule). */
    void startLoad(String sourceId, int rule);

    /**
     * 比较两个加载器。
     *
     * @param newLoader 新加载的广告加载器
     * @param lastLoader 上一个已加载的广告加载器
     */
    boolean isBetterLoader(AdLoader newLoader, AdLoader lastLoader);

    boolean isLoaded();

    String getLoaderKey(AdLoader loader);

    void showAdLoader(AdLoader loader, int typeCode);

    void handleLoaderResult(AdLoader loader, boolean force);

    void onAdClosed();

    void reportLoadFailure();

    boolean isValidLoader(AdLoader loader);

    void updateAdList(List<AdSlotState> adSlotStateList);

    void logMessage(String adId);

    void trackEvent(String action, String scene, String s);

    void reportAdResult(AdLoader adLoader, boolean status);

    void destroy();
}
