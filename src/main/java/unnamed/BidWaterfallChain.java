package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class BidWaterfallChain extends AdLeafNode {


    public BidWaterfallChain(ConfigSnapshot configSnapshot, PositionConfigBean positionConfigBean) {
        super(configSnapshot, positionConfigBean);
        logTag = StringDecoder.decrypt("")
                + nodeName + StringDecoder.decrypt("") + configSnapshot.getSnapshotName()
                + StringDecoder.decrypt("") + nodeTag
                + StringDecoder.decrypt("");
    }

    @Override
    public boolean prepareAdLoad() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732237L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 查询当前位置是否有可以使用的广告数据
     */
    @Override
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = findLoader(true);
        if (loader != null) {
            if ((!loader.hasPrice() && !loader.isLoading() && !loader.isPriority())
                    || (!loader.isValid() && !AdEntry.isOutdated(loader))) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732237L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
            AdLoader nextLoader = acquireLoader(loader.isPriority());
            if (nextLoader != null) {
                AdLogger2.log(homeAdapter, logTag + StringDecoder.decrypt("") + nextLoader.getLoaderId(), logLevel);
                logBuffer.append(StringDecoder.decrypt(""));
                markLoaderShown(loader);
                reportLoaderShown(nextLoader);
                boolean available = isAvailable();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732237L) {
                    System.out.println(elapsed + "");
                }
                return available;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732237L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        AdNode nextNode = scrollOffset;
        if (nextNode != null) {
            boolean available = nextNode.isAvailable();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732237L) {
                System.out.println(elapsed + "");
            }
            return available;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732237L) {
            System.out.println(elapsed + "");
        }
        return false;
    }



    @Override
    public void showAd(Activity activity, int eventId) {
        long startTime = System.currentTimeMillis();
        AdShowHelper.showAd(this, activity, eventId);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732237L) {
            System.out.println(elapsed + "");
        }
    }




}
