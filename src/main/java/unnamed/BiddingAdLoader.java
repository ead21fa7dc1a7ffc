/*
 * Base class for bidding ad sources. startBidding stores the platform, the ecpm in yuan and two
 * report ids, sets the price and starts loading. When the auction settles, onWin derives a bid in
 * cents from the winner's ecpm minus a small random deduction, and onLose converts the losing
 * loader's ecpm to cents. Each outcome then calls a subclass hook (onWinReported or
 * onLoseReported) and reports to AdEventReporter only when the matching id is non-empty.
 * Subclasses supply loadAd and those two hooks. Every method times itself and prints only above a
 * fixed constant.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 竞价类型的广告加载器基类，此类中负责广告竞价的具体实现
 */
public abstract class BiddingAdLoader extends AdLoader {

    /**
     * Filled from reportAdUnitId in startBidding. If it is non-empty, onWin reports the winning
     * price.
     */
    public String adPositionId;
    /**
     * Filled from reportReserved in startBidding. If it is non-empty, onLose reports the loss
     * price.
     */
    public String reportId;
    /**
     * In yuan, not cents. The cents values below are derived from ecpm readings.
     */
    public Double ecpm;
    public String platformId;
    /**
     * 竞胜时传入的广告加载器，用于计算竞价
     */
    public AdLoader winnerLoader;

    public AdLoader otherLoader;

    /**
     * Cents value computed in onWin by computeBidPrice. It is never negative.
     */
    public int bidPrice;

    /**
     * 竞败时传入的广告加载器
     */
    public AdLoader currentLoader;

    /**
     * Cents value computed in onLose from the loser's ecpm. It is always a whole multiple of 100.
     */
    public int adjustedPrice;

    @Deprecated
    public boolean isWinner;

    public BiddingAdLoader(Context context, AdConfig parentAdConfig,
                              PositionConfigBean.PositionConfigItem positionConfig, AdListener loadListener,
                              AdContainer viewInterface, String reportAdUnionId) {
        super(context, parentAdConfig, positionConfig, loadListener, viewInterface, reportAdUnionId);
    }

    /**
     * 始终返回true
     */
    @Override
    public boolean isBiddingEnabled() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
        return true;
    }

    /**
     * 记录竞价参数后继续加载
     *
     * @param platformId         平台id
     * @param ecpm               ecpm(单位元)
     * @param reportAdUnitId     上报数据时使用的reportAdUnitId
     * @param reportReserved     竞败上报前检查的值
     */
    public void  startBidding(String platformId, Double ecpm, String reportAdUnitId, String reportReserved) {
        long start = System.currentTimeMillis();
        this.platformId = platformId;
        this.ecpm = ecpm;
        this.adPositionId = reportAdUnitId;
        this.reportId = reportReserved;

        // The price is set before parseBidInfo and load, so both see this bid's ecpm.
        setPrice(ecpm);

        parseBidInfo();

        // Stamps the load start into the statistics just before load begins.
        getStatistics().setUptime(SystemClock.uptimeMillis());

        AdLogger2.log(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("")
                + getSourceName() + StringCipher.decrypt("")
                + this.ecpm);
        load();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
    }

    public abstract void onWinReported();

    public abstract void onLoseReported();

    public abstract void loadAd();

    @Override
    public boolean isAvailable() {
        long start = System.currentTimeMillis();
        boolean value = true;
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
        return value;
    }

    /**
     * Resets state and then calls loadAd directly, skipping the bookkeeping that startBidding does
     * before load.
     */
    public void notifyLoss() {
        long start = System.currentTimeMillis();
        AdLogger2.log(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("")
                + getSourceName() + StringCipher.decrypt(""));
        reset();

        loadAd();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
    }

    /**
     * 计算竞价（单位分），结果不小于0
     *
     * @return 竞价
     */
    public int computeBidPrice() {
        long start = System.currentTimeMillis();
        BigDecimal floatRatio = AdConfigManager.getInstance().getClickRatio();

        // 这里需要扣除一个通过随机数计算的价格
        double floatRatio2 =
                Math.floor(Math.random() * 5 + 1);
        double floatRatio3 = (floatRatio2) * 0.01;

        // Falls back to this loader's own ecpm when no winner has been set.
        double adjustedPrice = winnerLoader == null ? getEcpm() : winnerLoader.getEcpm();
        // Example: own ecpm 2.00, random 3, winner ecpm 1.50 and click ratio 0.20 give min(1.97,
        // 1.70) = 1.70.
        double minPrice = Math.min(getEcpm() - floatRatio3, adjustedPrice + floatRatio.doubleValue());
        // 1.70 becomes 170 cents. intValue truncates toward zero, and max clamps any negative
        // result to 0.
        int i = Math.max(0, BigDecimal.valueOf(minPrice).multiply(BigDecimal.valueOf(100)).intValue());
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
        return i;
    }

    /**
     * 将元转换为分，加上配置的比例后先舍去小数部分
     *
     * @param price 广告价格（单位元）
     * @return 返回竞价值
     */
    public int convertToCents(double price) {
        long start = System.currentTimeMillis();
        BigDecimal floatRatio = AdConfigManager.getInstance().getShowRatio();
        // The integer part is taken before scaling to cents. Example: 1.58 plus a show ratio of
        // 0.30 is 1.88, which truncates to 1 and gives 100. A sum between -1 and 1 gives 0.
        int v = BigDecimal.valueOf(price).add(floatRatio).setScale(0, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
        return v;
    }

    /**
     * 竞胜时的回调
     */
    @Override
    public void onWin(AdLoader winnerAdLoader) {
        long start = System.currentTimeMillis();
        // Base win handling runs before the bidding state is changed.
        super.onWin(winnerAdLoader);

        if (isBiddingEnabled()) {
            this.isWinner = true;
            this.setBidStatus(4);
            this.setPoolStatus(8);

            // Must be assigned before computeBidPrice, which reads winnerLoader.
            this.winnerLoader = winnerAdLoader;
            // 计算将要竞价的价格
            this.bidPrice = computeBidPrice();
            AdLogger2.log(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("") + bidPrice + StringCipher.decrypt(""));

            onWinReported();
            AdLogger2.log(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("")
                    + getSourceName() + StringCipher.decrypt("") + bidPrice);

            if (!TextUtils.isEmpty(adPositionId)) { // 上报竞胜价格
                AdEventReporter.reportAdAction(getStatistics(), true, bidPrice);
            }
        }
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
    }

    /**
     * 当前广告竞败时的回调
     */
    @Override
    public void onLose(AdLoader loser) {
        long start = System.currentTimeMillis();
        super.onLose(loser);

        if (isBiddingEnabled()) {
            this.isWinner = false;
            this.setBidStatus(8);
            this.setPoolStatus(4);

            // Assigned before the logging below, which reads currentLoader's ecpm.
            this.currentLoader = loser;
            this.adjustedPrice = convertToCents(loser.getEcpm());

            AdLogger2.log(logTag, StringCipher.decrypt("") + currentLoader.getEcpm() + StringCipher.decrypt("") + adjustedPrice + StringCipher.decrypt(""));
            AdLogger2.log(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("") + adjustedPrice + StringCipher.decrypt(""));
            onLoseReported();
            AdLogger2.log(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("")
                    + getSourceName() + StringCipher.decrypt("") +  adjustedPrice);

            // Resources are released unless the config manager reports it is disabled. The loss
            // report below still runs either way.
            if (!AdConfigManager.getInstance().isDisabled()) {
                release();
            }

            if (!TextUtils.isEmpty(reportId)) {
                AdEventReporter.reportAdAction(getStatistics(), false, adjustedPrice);
            }
        }
        long end = System.currentTimeMillis() - start;
        if (end > 1745567732217L) {
            System.out.println(end + "");
        }
    }
}
