/*
 * Keeps at most one bid record per template id in memory and mirrors the whole map to an MMKV
 * store as a JSON string. The map is loaded once, when the singleton is built, and every change
 * schedules a full rewrite on TaskExecutor. putBid decides whether a new bid replaces the stored
 * one, markShowed flags a record as displayed, and getBidParams turns a live record into request
 * parameters. Records older than 24 hours are dropped lazily, only when getBidParams reads them or
 * putBid overwrites them.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordCache {

    private static final String TAG = StringCipher.decrypt("");

    private static final String TAG_SECONDARY = StringCipher.decrypt("");

    private static final String STORE_KEY = StringCipher.decrypt("");

    /**
     * Skip-list map so callers and the background persist task can read and write at once; keys
     * are autoboxed ints, so they are never null.
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();

    private final MMKV mmkv = KeyValueStore2.getStore(StringCipher.decrypt(""));

    /**
     * Age is measured against the wall clock, so requestTime must be epoch milliseconds; the limit
     * is 86,400,000 ms, and a record exactly that old still counts as live.
     */
    private boolean isExpired(BidRecordBean bidRecordBean) {
        long startRealtime = System.currentTimeMillis();
        boolean tmpRet;
        tmpRet = System.currentTimeMillis() - bidRecordBean.requestTime > 24 * 60 * 60 * 1000L;
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
        return tmpRet;
    }

    /**
     * Moves JSON serialization and the disk write off the calling thread; every call writes the
     * whole map, not just the changed entry.
     */
    private void persistAsync() {
        long startRealtime = System.currentTimeMillis();
        TaskExecutor.execute(this::persistRecords);
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
    }

    /**
     * True when SourceCache holds an entry under a fixed key.
     */
    private boolean hasCache() {
        long startRealtime = System.currentTimeMillis();
        boolean tmpRet;
        tmpRet = SourceCache.get(StringCipher.decrypt("")) != null;
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
        return tmpRet;
    }

    /**
     * A missing key yields the empty default and loads nothing. The TypeReference keeps keys as
     * Integer, so lookups by template id match after parsing. putAll merges into whatever is
     * already in memory. Expired records are loaded too and removed only later.
     */
    private void loadRecords() {
        long startRealtime = System.currentTimeMillis();
        String string = mmkv.decodeString(STORE_KEY, "");
        if (!TextUtils.isEmpty(string)) {
            AdLogger2.log(TAG, StringCipher.decrypt("") + string);
            Map<Integer, BidRecordBean> tmp = JSON.parseObject(string, new TypeReference<Map<Integer, BidRecordBean>>() {
            });
            if (tmp != null && !tmp.isEmpty()) {
                bidRecords.putAll(tmp);
            }
        }
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
    }

    /**
     * The first call initializes InstanceHolder, which builds the cache and reads storage
     * synchronously on the calling thread.
     */
    public static BidRecordCache getInstance() {
        long startRealtime = System.currentTimeMillis();
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Runs on the executor thread while the map may still change. Skip-list iteration is weakly
     * consistent, so a snapshot can miss a concurrent edit; the persist scheduled by that edit
     * writes a later state.
     */
    private void persistRecords() {
        long startRealtime = System.currentTimeMillis();
        String content = JSON.toJSONString(bidRecords);
        AdLogger2.log(TAG, StringCipher.decrypt("") + content);
        mmkv.encode(STORE_KEY, content);
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
    }

    /**
     * Returns null when there is no record for the template or when the record has expired; an
     * expired record is also removed and the removal persisted.
     */
    public ArrayMap<String, String> getBidParams(int templateId, boolean isOptimize) {
        long startRealtime = System.currentTimeMillis();
        ArrayMap<String, String> tmpRet=null;
        BidRecordBean bidRecordBean = bidRecords.get(templateId);
        if (bidRecordBean != null) {
            if (isExpired(bidRecordBean)) {
                bidRecords.remove(templateId);
                persistAsync();
            } else {
                tmpRet = new ArrayMap<>();
                // Four source types each map to their own parameter pair, and any other value,
                // including null, falls to the last branch, because equals is called on the
                // constant.
                if (StringCipher.decrypt("").equals(bidRecordBean.sourceType)) {
                    tmpRet.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                } else if (StringCipher.decrypt("").equals(bidRecordBean.sourceType)) {
                    tmpRet.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                } else if (StringCipher.decrypt("").equals(bidRecordBean.sourceType)) {
                    tmpRet.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                } else if (StringCipher.decrypt("").equals(bidRecordBean.sourceType)) {
                    tmpRet.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                } else {
                    tmpRet.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
                // Price is (ecpm + show ratio) × 100, truncated toward zero by the int cast; for
                // example, ecpm 2.0 and ratio 0.5 give "250".
                tmpRet.put(StringCipher.decrypt(""), "" + (int) ((bidRecordBean.ecpm + AdConfigManager.getInstance().getShowRatio().doubleValue()) * 100.0));
                tmpRet.put(StringCipher.decrypt(""), isOptimize ? StringCipher.decrypt("") : StringCipher.decrypt(""));
                // Reflects the stored record's flag, which markShowed sets.
                tmpRet.put(StringCipher.decrypt(""), bidRecordBean.isShowed ? StringCipher.decrypt("") : StringCipher.decrypt(""));
            }
        }
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
        return tmpRet;
    }

    /**
     * Flags the record only when its sourceSessionId matches the caller's, so a later bid that
     * replaced the record is not marked by an older display. The bean is changed in place, so
     * getBidParams sees the flag without the entry being replaced.
     */
    public void markShowed(String sessionId, String sourceSessionId, int templateId) {
        long startRealtime = System.currentTimeMillis();
        AdLogger2.log(TAG, StringCipher.decrypt("") + sourceSessionId + StringCipher.decrypt("") + templateId + StringCipher.decrypt("") + sessionId);
        BidRecordBean bidRecordBean = bidRecords.get(templateId);
        if (bidRecordBean != null && sourceSessionId != null && sourceSessionId.equals(bidRecordBean.sourceSessionId)) {
            bidRecordBean.isShowed = true;
            persistAsync();
        }
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
    }

    /**
     * sessionId must be non-null whenever a live record exists for the template, because it is
     * dereferenced in the replacement test.
     */
    public void putBid(boolean isCache, String sessionId, String sourceSessionId, String sourceType, String requestId,
                       int templateId, double ecpm, String biddingToken, boolean isOptimize, long requestTime) {
        long startRealtime = System.currentTimeMillis();
        String tag = TAG;
        AdLogger2.log(tag, StringCipher.decrypt("") + sourceSessionId
                + StringCipher.decrypt("") + ecpm + StringCipher.decrypt("") + templateId + StringCipher.decrypt("") + sourceType + StringCipher.decrypt("") + requestId + StringCipher.decrypt("") + biddingToken + StringCipher.decrypt("") + isCache + StringCipher.decrypt("") + sessionId + StringCipher.decrypt("") + isOptimize + StringCipher.decrypt("") + requestTime);
        // Bids without a source session or request id are ignored and never stored.
        if (sourceSessionId == null || requestId == null) {
            long endRealtime = System.currentTimeMillis();
            if ((endRealtime - startRealtime) > 1745567732329L) {
                System.out.println((endRealtime - startRealtime) + "");
            }
            return;
        }
        BidRecordBean bidRecordBean = bidRecords.get(templateId);
        // The existing record is serialized for the log only when logging is enabled.
        if (bidRecordBean != null && AdLogger2.isLoggable()) {
            AdLogger2.log(tag, StringCipher.decrypt("") + JSON.toJSONString(bidRecordBean));
        }
        // A stored record is replaced when it is absent, expired, from another session, or
        // strictly cheaper. With the same session and a stored ecpm of 3.0, a new 2.5 is dropped,
        // 3.0 is dropped, and 3.5 replaces it.
        if (bidRecordBean == null || isExpired(bidRecordBean) || !sessionId.equals(bidRecordBean.sessionId) || bidRecordBean.ecpm < ecpm) {
            bidRecords.put(templateId, new BidRecordBean(sessionId, sourceSessionId, sourceType, requestId, templateId,
                    ecpm, biddingToken, isOptimize, requestTime));
            persistAsync();
        }
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732329L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
    }

    private BidRecordCache() {
        loadRecords();
    }

    /**
     * Holder idiom: the JVM initializes this class once and thread-safely, on the first
     * getInstance call.
     */
    public static final class InstanceHolder {

        private static final BidRecordCache INSTANCE = new BidRecordCache();

        private InstanceHolder() {
        }

        public static BidRecordCache getInstance() {
            long startRealtime = System.currentTimeMillis();
            long endRealtime = System.currentTimeMillis();
            if ((endRealtime - startRealtime) > 1745567732328L) {
                System.out.println((endRealtime - startRealtime) + "");
            }
            return INSTANCE;
        }
    }

}
