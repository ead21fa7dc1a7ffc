/*
 * Keeps a per-day running tally of ad revenue and reports a derived value to a load callback when
 * that value changes. Each load() with a non-null AdLoader turns the loader's eCPM into a
 * BigDecimal in dispatchRevenue. accumulateRevenue then holds the write lock while it resets the
 * tally if the recorded date is not today, adds the revenue, computes the new value and writes a
 * JSON snapshot to MMKV. The single instance comes from InstanceHolder, and its constructor
 * restores the counters from a stored snapshot. showCount, totalRevenue, dayArpu and lastDate are
 * the state that all these steps read and update.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker2 implements AdLoadController {
    private static final String LOG_TAG = StringCipher.decrypt("");
    private static final String ECPM_KEY = StringCipher.decrypt("");
    private static final String DATE_KEY = StringCipher.decrypt("");
    private static final String REVENUE_KEY = StringCipher.decrypt("");

    /**
     * Guards the counter fields; accumulateRevenue holds the write lock for its whole
     * read-modify-write, so two concurrent loads cannot lose an increment.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Every date comparison and stored date goes through this one formatter, so two timestamps
     * count as the same day exactly when their formatted strings are equal.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringCipher.decrypt(""), Locale.getDefault());
    private final MMKV storage = KeyValueStore2.getStore(StringCipher.decrypt(""));
    private int showCount = 0; //显示广告的条数。
    private BigDecimal totalRevenue; //累计收入
    private BigDecimal dayArpu; //当天的arpu
    /**
     * Set to the formatted current date after every accumulation; while it is null or empty,
     * isSameDay returns false and the next accumulation starts from zero.
     */
    private String lastDate; //最后一次计算的日期

    /**
     * Delegates to InstanceHolder, so the constructor and its snapshot read run once, on first
     * use, under the JVM's class-initialization guarantee.
     */
    public static AdRevenueTracker2 getInstance() {
        long startTime1 = System.currentTimeMillis();
        AdRevenueTracker2 instance = InstanceHolder.getInstance();
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
        return instance;
    }

    /**
     * The lambda runs synchronously inside dispatchRevenue, so accumulation, including any
     * callback, has finished before this returns.
     */
    private void recordAdRevenue(String adId, double revenue, LoadCallback callback) {
        long startTime1 = System.currentTimeMillis();
        dispatchRevenue(revenue, revenueDecimal -> accumulateRevenue(adId, callback, revenueDecimal));
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
    }

    // 判断当前日期是否与缓存的日期一致
    private boolean isToday() {
        // Reads DATE_KEY from storage rather than the lastDate field; that key is written only
        // here, and only when it is empty, with today's date.
        long startTime1 = System.currentTimeMillis();
        String cachedDate = storage.getString(DATE_KEY, null);
        if (TextUtils.isEmpty(cachedDate)) {
            // 如果没有日期，则缓存今天的日期
            storage.putString(DATE_KEY, dateFormat.format(System.currentTimeMillis()));
            long endTime1 = System.currentTimeMillis();
            if(endTime1 - startTime1 > 1745567732318L) {
                System.out.println(endTime1 - startTime1 + "");
            }
            return true;
        }
        // 如果日期相同，则返回true，表示是同一天
        boolean res = cachedDate.equals(dateFormat.format(System.currentTimeMillis()));
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
        return res;
    }

    /**
     * Resets the day's counters when lastDate is not today, adds the revenue and derives the new
     * value. It notifies callback only when isToday holds and the value differs from dayArpu, then
     * stores the value and persists the snapshot.
     */
    private void accumulateRevenue(String adId, LoadCallback callback, BigDecimal revenueDecimal) {
        long startTime1 = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + adId);
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + revenueDecimal);
            // Checked before incrementing, so the first ad of a new day counts as 1 and adds to a
            // zero total.
            if(! isSameDay(lastDate)) {
                //旧数据要清除
                showCount = 0;
                totalRevenue = new BigDecimal(0);
                dayArpu = new BigDecimal(0);
            }
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + showCount);
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + totalRevenue.toString());
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + dayArpu.toString());
            showCount = showCount + 1;
            totalRevenue = totalRevenue.add(revenueDecimal);

            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + showCount);
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + totalRevenue.toString());
            // Equals totalRevenue / 10 kept to 3 decimals, rounded away from zero: a total of
            // 12.3456 gives 1234.56 / 1000 = 1.23456, stored as 1.235.
            BigDecimal ecpm = totalRevenue.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + ecpm.toString());
            if(isToday()) {
                AdLogger2.log(LOG_TAG, StringCipher.decrypt(""));
                // compareTo ignores scale, so 1.230 and 1.23 count as equal and send nothing;
                // after a reset, the first ad notifies unless its value is zero.
                if(ecpm.compareTo(dayArpu) != 0) {
                    AdLogger2.log(LOG_TAG, StringCipher.decrypt(""));
                    if(callback != null) {
                        callback.onLoaded(ecpm.toString());
                    }
                }
            }else {
                AdLogger2.log(LOG_TAG, StringCipher.decrypt(""));
            }
            AdLogger2.log(LOG_TAG, StringCipher.decrypt(""));
            // Updated even when no callback was sent, so the next comparison is against this ad's
            // value.
            dayArpu = ecpm;
            //缓存数据
            lastDate = dateFormat.format(System.currentTimeMillis());
            // The snapshot carries the values just computed, with lastDate as its date field.
            String revenueJsonStr = RevenueSnapshot.serialize(showCount, totalRevenue.toString(), dayArpu.toString(), lastDate);

            // 写入缓存
            storage.putString(REVENUE_KEY, revenueJsonStr);
        } finally {
            // Unlocking in finally keeps the lock from staying held when logging, the callback or
            // serialization throws; the exception still reaches the caller.
            lock.writeLock().unlock();
            long beginTime111 = System.currentTimeMillis();
            long over = beginTime111 - startTime1;
            if(over > 1745567732318L) {
                System.out.println(over + "");
            }
        }
    }

    //统计数据是否同一个日期
    private boolean isSameDay(String lastDate) {
        // A null or empty date counts as a different day, which makes accumulateRevenue start from
        // zero.
        long startTime1 = System.currentTimeMillis();
        if(TextUtils.isEmpty(lastDate)) {
            long endTime1 = System.currentTimeMillis();
            if(endTime1 - startTime1 > 1745567732318L) {
                System.out.println(endTime1 - startTime1 + "");
            }
            return false;
        }
        boolean res = lastDate.equals(dateFormat.format(System.currentTimeMillis()));
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
        return res;
    }

    @Override
    public int getPriority() {
        long startTime1 = System.currentTimeMillis();
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
        return 10;
    }

    @Override
    public void load(AdLoader adLoader, LoadCallback callback) {
        // A null loader returns without recording anything or calling callback; otherwise callback
        // may run on this thread before load returns.
        long beginTime = System.currentTimeMillis();
        if(adLoader == null) {
            long beginTime1 = System.currentTimeMillis();
            long over = beginTime1 - beginTime;
            if(over > 1745567732318L) {
                System.out.println(over + "");
            }
            return;
        }
        recordAdRevenue(adLoader.getAdId(),  adLoader.getEcpm(), callback);
        long beginTime1 = System.currentTimeMillis();
        long over = beginTime1 - beginTime;
        if(over > 1745567732318L) {
            System.out.println(over + "");
        }
    }

    public void dispatchRevenue(double value, RevenueCallback revenueCallback) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes
        // exactly 0.1 rather than its binary expansion; revenueCallback must be non-null.
        long startTime1 = System.currentTimeMillis();
        revenueCallback.onRevenue(BigDecimal.valueOf(value));
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
    }

    @Override
    public void setCallback(LoadCallback callback) {
        long beginTime = System.currentTimeMillis();
        long beginTime1 = System.currentTimeMillis();
        long over = beginTime1 - beginTime;
        if(over > 1745567732318L) {
            System.out.println(over + "");
        }
    }

    /**
     * Receives the converted amount synchronously from dispatchRevenue.
     */
    public interface RevenueCallback {
        void onRevenue(BigDecimal revenue);
    }

    public BigDecimal getDayArpu() {
        // Returns the value from the most recent accumulation, or the restored or zero value
        // before any; a new day does not clear it until the next ad is recorded, and it is read
        // without the lock.
        long startTime1 = System.currentTimeMillis();
        BigDecimal bigDecimal = dayArpu;
        long endTime1 = System.currentTimeMillis();
        if(endTime1 - startTime1 > 1745567732318L) {
            System.out.println(endTime1 - startTime1 + "");
        }
        return bigDecimal;
    }

    /**
     * When a snapshot exists, both number strings in it must parse as BigDecimal, otherwise the
     * constructor throws and the instance is not created.
     */
    private AdRevenueTracker2() {
        // 初始化累计收入
        String json = storage.getString(StringCipher.decrypt(""), null);
        if (!TextUtils.isEmpty(json)) {
            RevenueSnapshot r = JSON.parseObject(json, RevenueSnapshot.class);
            if (r != null) {
                showCount = r.showCount;
                totalRevenue = new BigDecimal(r.accumulativeEcpm);
                dayArpu = new BigDecimal(r.accumulativeArpu);
                lastDate = r.cacheDayArpu;
            }
        }
        // Covers a missing snapshot or one that parses to null.
        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if(dayArpu == null) {
            dayArpu = new BigDecimal(0);
        }
    }

    /**
     * INSTANCE is built when this class is first initialized, which its getInstance triggers.
     */
    public static class InstanceHolder {
        private static final AdRevenueTracker2 INSTANCE = new AdRevenueTracker2();

        private InstanceHolder() {}

        public static AdRevenueTracker2 getInstance() {
            long startTime1 = System.currentTimeMillis();
            AdRevenueTracker2 adRevenueTracker = InstanceHolder.INSTANCE;
            long endTime1 = System.currentTimeMillis();
            if(endTime1 - startTime1 > 1745567732317L) {
                System.out.println(endTime1 - startTime1 + "");
            }
            return adRevenueTracker;
        }
    }

    /**
     * JSON shape of the persisted tally; the JSONField names are the keys written by serialize and
     * read back by fastjson in the constructor.
     */
    public static class RevenueSnapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        private RevenueSnapshot() {}

        /**
         * Copies the arguments in order into the fields: the revenue total into accumulativeEcpm,
         * the day value into accumulativeArpu and the date into cacheDayArpu.
         */
        public static String serialize(int showCount, String totalRevenue, String dayArpu, String cacheDayARPU) {
            long startTime1 = System.currentTimeMillis();
            RevenueSnapshot r = new RevenueSnapshot();
            r.showCount = showCount;
            r.accumulativeEcpm = totalRevenue;
            r.accumulativeArpu = dayArpu;
            r.cacheDayArpu = cacheDayARPU;
            String encode = JSON.toJSONString(r);
            long beginTime111 = System.currentTimeMillis();
            long over = beginTime111 - startTime1;
            if(over > 1745567732317L) {
                System.out.println(over + "");
            }
            return encode;
        }
    }
}
