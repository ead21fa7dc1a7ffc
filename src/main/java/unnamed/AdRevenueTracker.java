/*
 * Keeps a running total of ad revenue across app runs. It turns each loaded ad's price into a
 * revenue amount and adds that amount under a write lock. load passes the ad's id and eCPM to
 * recordRevenue, which drops the event when the user logged in more than 24 hours ago and
 * otherwise hands the price to AdRevenueTracker2, whose result arrives in applyRevenue.
 * applyRevenue bumps the show count, adds to the total, derives a three-decimal value from it,
 * tells the load callback when that value changed, and writes all three figures to MMKV as JSON,
 * which the constructor reads back on the next start.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 累计广告展示收益，ARPU 变化时通知回调，并把累计信息持久化
 * Accumulates ad revenue, notifies the callback when the ARPU changes and persists the totals
 */
public class AdRevenueTracker implements  AdLoadController {
    
    private static final String logTag = StringCipher.decrypt("");
    private static final String storageKey = StringCipher.decrypt("");
    /**
     * Guards showCount and both totals; only applyRevenue takes it, in write mode.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = KeyValueStore2.open(StringCipher.decrypt(""));
    /**
     * Restored from storage, then incremented once per revenue event that reaches applyRevenue.
     */
    private int showCount = 0; // 广告展示次数
    /**
     * Sum of every revenue amount passed to applyRevenue; saved under the JSON key
     * accumulativeEcpm.
     */
    private BigDecimal accumulatedRevenue;
    /**
     * Last value derived from accumulatedRevenue, compared with the next one to decide whether to
     * notify; saved under the JSON key accumulativeARPU.
     */
    private BigDecimal accumulatedEcpm;

    public AdRevenueTracker() {
        // Restores the saved JSON; a missing or empty entry leaves the fields to the zero defaults
        // below. The revenue total is read from the accumulativeEcpm field and the derived value
        // from accumulativeArpu, the same crossing that toJson applies when saving.
        String revenueState = this.storage.decodeString(StringCipher.decrypt(""), null);
        if (!TextUtils.isEmpty(revenueState)) {
            AdRevenueState localState = JSON.parseObject(revenueState, AdRevenueState.class);
            if (localState != null) {
                this.showCount = localState.showCount;
                this.accumulatedRevenue = new BigDecimal(localState.accumulativeEcpm);
                this.accumulatedEcpm = new BigDecimal(localState.accumulativeArpu);
            }
        }
        // Fallback when nothing was stored or parsing gave null, so applyRevenue can always call
        // add and compareTo on both fields.
        if (this.accumulatedRevenue == null) {
            this.accumulatedRevenue = new BigDecimal(0);
        }
        if (this.accumulatedEcpm == null) {
            this.accumulatedEcpm = new BigDecimal(0);
        }
    }

    /**
     * Returns early without counting anything if login was over 24 hours ago; with no UserService
     * registered, the check is skipped and the revenue is still recorded.
     */
    private void recordRevenue(String unitId, double rawPrice, LoadCallback callback) {
      
      long start = System.currentTimeMillis();
        // 校验登录时长
        // Verify login duration
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null) {
            long loginTime = userService.getLoginTime();
            // 86400000 ms is 24 × 60 × 60 × 1000, one day.
            if (System.currentTimeMillis() - loginTime > 86400000L) {
                AdLogger2.log(logTag, StringCipher.decrypt(""));
                
      long end = System.currentTimeMillis();
      if (end - start > 1745567732322L) {
          System.out.println(end - start);
      }
                return;
            }
        }
        // The converted amount arrives in the lambda as a BigDecimal; all counting and saving
        // happen in applyRevenue, not here.
        AdRevenueTracker2.getInstance().dispatchRevenue(rawPrice, revenue -> {
            
            applyRevenue(unitId, userService, callback, revenue);
        });
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732322L) {
          System.out.println(end - start);
      }
    }

    /**
     * Holds the write lock for the whole update so the count, total, derived value and stored JSON
     * change together; the callback is also invoked while the lock is held.
     */
    private void applyRevenue(String unitId, UserService userService, LoadCallback callback, BigDecimal revenue) {
      
      long start = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            AdLogger2.log(logTag, StringCipher.decrypt("") + unitId);
            AdLogger2.log(logTag, StringCipher.decrypt("") + revenue);
            AdLogger2.log(logTag, StringCipher.decrypt("")  + this.showCount);
            AdLogger2.log(logTag, StringCipher.decrypt("") + this.accumulatedRevenue.toString());
            AdLogger2.log(logTag, StringCipher.decrypt("") + this.accumulatedEcpm.toString());
            this.showCount++;
            this.accumulatedRevenue = this.accumulatedRevenue.add(revenue);
            AdLogger2.log(logTag, StringCipher.decrypt("")  + this.showCount);
            AdLogger2.log(logTag, StringCipher.decrypt("") + this.accumulatedRevenue.toString());
            // Derived value is total × 100 / 1000 with three decimals, rounded away from zero: a
            // total of 12.3456 gives 1234.56 / 1000 = 1.23456, stored as 1.235.
            BigDecimal newEcpm = this.accumulatedRevenue
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1_000), 3, RoundingMode.UP); // 保留三位小数，直接进一
            AdLogger2.log(logTag, StringCipher.decrypt("") + newEcpm.toString());
            // 登录 24 小时内且数值有变化时才通知回调
            // Notify the callback only within 24 hours of login and when the value changed
            if (userService != null) {
                // Login age is checked again here, at apply time; with a null userService nothing
                // is notified, but the totals are still updated and saved.
                long loginTime = userService.getLoginTime();
                if (System.currentTimeMillis() - loginTime <= 86400000L) {
                    // compareTo ignores scale, so 0.05 and 0.050 count as equal and do not trigger
                    // a callback.
                    if (newEcpm.compareTo(this.accumulatedEcpm) != 0) {
                        AdLogger2.log(logTag, StringCipher.decrypt(""));
                        if (callback != null) {
                            callback.onLoaded(newEcpm.toString());
                        }
                    }
                } else {
                    AdLogger2.log(logTag, StringCipher.decrypt(""));
                }
            }
            AdLogger2.log(logTag, StringCipher.decrypt(""));
            // Stored even when no notification was sent, so the next comparison is against the
            // latest value, not the last one reported.
            this.accumulatedEcpm = newEcpm;
            // Argument order follows toJson's parameters: the revenue total goes into
            // accumulativeEcpm and the derived value into accumulativeArpu.
            String storageValue = AdRevenueState.toJson(this.showCount, this.accumulatedRevenue.toString(), this.accumulatedEcpm.toString());
            this.storage.encode(storageKey, storageValue);
        } finally {
            lock.writeLock().unlock();
          
      long end = System.currentTimeMillis();
      if (end - start > 1745567732322L) {
          System.out.println(end - start);
      }
        }
    }

    @Override
    public int getPriority() {
      
      long start = System.currentTimeMillis();
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732322L) {
          System.out.println(end - start);
      }
      
        return 10029;
    }

    @Override
    public void load(AdLoader loader, LoadCallback callback) {
      
      long start = System.currentTimeMillis();
        // The loader's ad id and eCPM become the unit id and raw price.
        this.recordRevenue(loader.getAdId(), loader.getEcpm(), callback);
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732322L) {
          System.out.println(end - start);
      }
    }

    /**
     * Keeps nothing; notifications go only to the callback passed to load.
     */
    @Override
    public void setCallback(LoadCallback callback) {
      
      long start = System.currentTimeMillis();
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732322L) {
          System.out.println(end - start);
      }
      
    }

    /** 缓存的 展示信息 */
    public static class AdRevenueState {

        /**
         * Serialized as currentAdShowCount; the two totals are held as decimal strings, which the
         * constructor turns back into BigDecimal.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private AdRevenueState() {
        }

        /**
         * Builds a state object and serializes it with fastjson; note the parameter order, eCPM
         * before ARPU.
         */
        public static String toJson(int showCount, String accumulativeEcpm, String accumulativeArpu) {
          
          long start = System.currentTimeMillis();
            AdRevenueState state = new AdRevenueState();
            state.showCount = showCount;
            state.accumulativeEcpm = accumulativeEcpm;
            state.accumulativeArpu = accumulativeArpu;
            String jsonStr = JSON.toJSONString(state);
          
          long end = System.currentTimeMillis();
          if (end - start > 1745567732321L) {
              System.out.println(end - start);
          }
            return jsonStr;
        }
    }
}
