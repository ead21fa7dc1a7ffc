package unnamed;

import android.content.Context;
import android.util.Pair;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdLoaderFactory2 {

    /**
     * 请求广告
     */
    private static Pair<AdController, AdCallback> createAdController(Context context, AdDelegate adDelegate, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId, String key) {
        long p = System.currentTimeMillis();
        final int adPositionType = positionConfigItem.getAdPositionType();
        //开始请求广告
        AdController adController = null;
        AdCallback AdCallback = buildRequestInfo(positionConfigItem, adListener, adContainer, positionId, key);
        if (adPositionType == 6) {
            adController = adDelegate.createControllerForType6(context, AdCallback);
        } else if (adPositionType == 2) {
            adController = adDelegate.createControllerForType2(context, AdCallback);
        } else if (adPositionType == 1) {
            adController = adDelegate.createControllerForType1(context, AdCallback);
        } else if (adPositionType == 3) {
            adController = adDelegate.createControllerForType3(context, AdCallback);
        } else if (adPositionType == 4) {
            adController = adDelegate.createControllerForType4(context, AdCallback);
        } else if (adPositionType == 8) {
            adController = adDelegate.createControllerForType8(context, AdCallback);
        } else if (adPositionType == 5) {
            adController = adDelegate.createControllerForType5(context, AdCallback);
        }

        Pair<AdController, AdCallback> adControllerAdCallbackPair = new Pair<>(adController, AdCallback);
        long p1 = System.currentTimeMillis() - p;

        if (p1 > 1745567732333L) {
            System.out.println(p1 + "ms)");
        }
        return adControllerAdCallbackPair;
    }

    /**
     * 是否要执行最高优先级广告逻辑
     */
    private static boolean isTopPriority(PositionConfigBean.PositionConfigItem positionConfigItem) {
        long p = System.currentTimeMillis();

        boolean flag = positionConfigItem != null && positionConfigItem.getPriorityS() == 0;

        long p1 = System.currentTimeMillis() - p;

        if (p1 > 1745567732333L) {
            System.out.println(p1 + "ms)");
        }
        return flag;
    }

    private static AdCallback buildRequestInfo(PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId, String adPositionTag) {
        long p = System.currentTimeMillis();

        AdCallback AdCallback = new AdCallback();
        AdCallback.setPositionId(positionId);
        AdCallback.setAdListener((DefaultAdListener) adListener);
        AdCallback.setContainer(adContainer != null ? adContainer.getContainer() : null);
        AdCallback.setAdId(positionConfigItem.getAdId());
        AdCallback.setTopPriority(isTopPriority(positionConfigItem));
        AdCallback.setEcpmPrice(positionConfigItem.getEcpmPrice());

        AdCallback.setAdPositionTag(adPositionTag);

        long p1 = System.currentTimeMillis() - p;

        if (p1 > 1745567732333L) {
            System.out.println(p1 + "ms)");
        }
        return AdCallback;
    }

    /**
     * 加载广告
     */
    public static AdLoader loadAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId) {

        long p = System.currentTimeMillis();


        List<AdDelegate> adDelegates = AppCore.getInstance().getAdDelegates();
        if (adDelegates != null && adDelegates.size() > 0) {
            for (AdDelegate adDelegate : adDelegates) {
                //找到对应广告代理
                if (adDelegate.getSourceType().equals(adConfig.getSourceType())) {
                    AdLoader adLoader;
                    AdControllerHolder adControllerHolder;
                    if (isTopPriority(positionConfigItem) && adDelegate.supportsTopPriority()) {
                        TopPriorityAdLoader topPriorityAdLoader = new TopPriorityAdLoader(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
                        adLoader = topPriorityAdLoader;
                        adControllerHolder = topPriorityAdLoader;
                    } else {
                        InsertAdLoader insertAdLoader = new InsertAdLoader(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
                        adLoader = insertAdLoader;
                        adControllerHolder = insertAdLoader;
                    }
                    Pair<AdController, AdCallback> adControllerAdCallbackPair = createAdController(context, adDelegate, positionConfigItem, adLoader.getAdListener(), adContainer, positionId, adLoader.getAdPositionTag());
                    AdController adController = adControllerAdCallbackPair.first;
                    AdCallback AdCallback = adControllerAdCallbackPair.second;
                    if (adController != null) {
                        adControllerHolder.bindAdController(adController, AdCallback);

                        long p1 = System.currentTimeMillis() - p;

                        if (p1 > 1745567732333L) {
                            System.out.println(p1 + "ms)");
                        }
                        return adLoader;
                    }
                }
            }
        }

        long p2 = System.currentTimeMillis() - p;

        if (p2 > 1745567732333L) {
            System.out.println(p2 + "ms)");
        }
        return null;
    }
}
