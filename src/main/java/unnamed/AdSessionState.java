/*
 * Keeps one process-wide set of ad request counters and an in-flight flag, mirrored into an MMKV
 * store so they survive restarts. The singleton is created lazily and loads the stored values in
 * its constructor. saveRequestCount and setRequesting change memory and then persist the new
 * value. fetchConfig sends a report through EventTracker2 and uses the requesting flag to suppress
 * overlapping calls. getPendingCount uses the request count and falls back to the pending count
 * only when no request has been recorded.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 广告会话状态
 */

public final class AdSessionState {
    /**
     * Total recorded requests; restored from storage at construction and rewritten after every
     * increment.
     */
    private final AtomicLong requestCount = new AtomicLong(0);

    private final AtomicLong pendingCount = new AtomicLong(0);
    /**
     * Guards incrementPendingCount. It is not persisted and nothing in this class clears it, so
     * pendingCount rises at most once per process.
     */
    private final AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * True while a report is outstanding or after a successful one; fetchConfig returns early
     * whenever it is set.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    private static final String requestCountKey = StringCipher.decrypt("");
    private static final String pendingCountKey = StringCipher.decrypt("");
    private static final String flagKey = StringCipher.decrypt("");

    /**
     * Delegates to the holder, whose class initialization creates the single instance on first
     * use. The JVM's class-init locking makes that creation happen once even under concurrent
     * calls. The elapsed time is printed only past the fixed threshold and does not change the
     * returned value.
     */
    public static AdSessionState getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSessionState adSessionState = InstanceHolder.getInstance();
        long consumed = System.currentTimeMillis() - currentTimeMillis;
        if (consumed > 1745567732275L) {
            System.out.println(consumed + "");
        }
        return adSessionState;
    }

    public static class InstanceHolder {

        private static final AdSessionState instance = new AdSessionState();

        private InstanceHolder() {
        }

        public static AdSessionState getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            AdSessionState adSessionState = InstanceHolder.instance;
            long consumed = System.currentTimeMillis() - currentTimeMillis;
            if (consumed > 1745567732275L) {
                System.out.println(consumed + "");
            }
            return adSessionState;
        }
    }

    /**
     * Private so that only the holder can create an instance. Absent keys give 0 and false, so a
     * fresh install starts with zero counts and no request in flight.
     */
    private AdSessionState() {
        MMKV mmkv = KeyValueStore.getMmkv(StringCipher.decrypt(""));
        requestCount.set(mmkv.decodeLong(StringCipher.decrypt(""), 0));
        requesting.set(mmkv.decodeBool(StringCipher.decrypt(""), false));
        pendingCount.set(mmkv.decodeLong(StringCipher.decrypt(""), 0));
    }

    /**
     * 记录请求次数.
     */
    public void saveRequestCount() {
        long start = System.currentTimeMillis();
        // Persisting the value returned by the increment means a count of 4 becomes 5 in memory
        // and 5 is written, so the next construction resumes from 5.
        long incrementAndGet = requestCount.incrementAndGet();
        KeyValueStore.getMmkv(StringCipher.decrypt("")).encode(requestCountKey, incrementAndGet);
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + incrementAndGet);
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
    }

    public boolean isRequesting() {
        long start = System.currentTimeMillis();
        boolean flag = requesting.get();
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
        return flag;
    }

    public void setRequesting(final boolean is_requesting) {
        long start = System.currentTimeMillis();
        // Both the in-memory flag and its stored copy change, so through the constructor the value
        // also applies after the next process start.
        requesting.set(is_requesting);

        KeyValueStore.getMmkv(StringCipher.decrypt("")).encode(flagKey, is_requesting);

        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
    }

    public long getRequestCount() {
        long start = System.currentTimeMillis();
        // The log concatenates the AtomicLong itself, whose toString shows its current value; the
        // returned number is read separately afterward.
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + requestCount);
        long requestCount = this.requestCount.get();
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
        return requestCount;
    }

    public void incrementPendingCount() {
        long start = System.currentTimeMillis();
        // Once one call has passed this check, every later call returns here without counting.
        if (updating.get()) {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1745567732275L) {
                System.out.println(consume + "");
            }
            return;
        }
        updating.set(true);

        long incrementAndGet = pendingCount.incrementAndGet();
        KeyValueStore.getMmkv(StringCipher.decrypt("")).encode(pendingCountKey, incrementAndGet);
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + incrementAndGet);
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
    }

    public long getPendingCount() {
        long start = System.currentTimeMillis();
        long requestCount = this.requestCount.get();
        // Any positive request count wins. With requestCount 3 and pendingCount 1 this returns 3;
        // only with requestCount 0 does it return the pending value, e.g. 1.
        if (requestCount > 0) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + requestCount);
            long consume = System.currentTimeMillis() - start;
            if (consume > 1745567732275L) {
                System.out.println(consume + "");
            }
            return requestCount;
        }
        long pendingCount = this.pendingCount.get();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + pendingCount);
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
        return pendingCount;
    }

    public void fetchConfig() {
        long start = System.currentTimeMillis();
        // getInstance returns this same object, because the constructor is private and only the
        // holder creates one, so this reads this instance's own flag.
        if (AdSessionState.getInstance().isRequesting()) {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1745567732275L) {
                System.out.println(consume + "");
            }
            return;
        }
        // Set in memory only, and before sending, so a second call made while the report is in
        // flight returns at the check above.
        requesting.set(true);
        JSONObject json = new JSONObject();
        try {
            json.put(StringCipher.decrypt(""), true);
            // On success the flag is persisted as true, so after a restart the constructor
            // restores it and fetchConfig stays suppressed. On failure, control goes to
            // onRequestError.
            EventTracker2.getInstance().sendData(json, response -> {
                long start_ = System.currentTimeMillis();
                AdSessionState.getInstance().setRequesting(true);
                long consume = System.currentTimeMillis() - start_;
                if (consume > 1745567732275L) {
                    System.out.println(consume + "");
                }
            }, error -> onRequestError(error));
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked; the requesting flag set just
            // before the try stays true in that case.
            RuntimeException runtimeException = new RuntimeException(e);
            long consume = System.currentTimeMillis() - start;
            if (consume > 1745567732275L) {
                System.out.println(consume + "");
            }
            throw runtimeException;
        }
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
    }

    private void onRequestError(VolleyError error) {
        long start = System.currentTimeMillis();
        // Clearing only the in-memory flag lets a later fetchConfig try again; the stored value is
        // left as it was.
        requesting.set(false);
        long consume = System.currentTimeMillis() - start;
        if (consume > 1745567732275L) {
            System.out.println(consume + "");
        }
    }
}
