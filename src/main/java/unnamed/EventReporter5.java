/*
 * Collects analytics events from across the app, builds their JSON payloads under cipher-derived
 * key names and routes them to one shared path. Many report methods fill a JSONObject and call
 * dispatchEvent. dispatchEvent either holds the event in pendingEvents while
 * AdServiceImpl.isEnabled() returns true, or hands it straight to the StatReporter for
 * asynchronous sending. Held events stay until flushPendingEvents(false) replays them through
 * dispatchEvent and then flushes the stat cache. Ad-specific reports skip this path and go
 * directly to ReportManager, and two methods also forward their payload to ExternalReporter.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter5 {

    /**
     * Receives every event that dispatchEvent does not hold back, and also the URLs accepted by
     * trackUrlWithTimestamp.
     */
    private final StatReporter eventStore;
    private Context appContext;
    /**
     * Events held back while AdServiceImpl is enabled; the list is created on the first held event
     * and only emptied by flushPendingEvents(false).
     */
    private List<PendingEvent> pendingEvents;
    private static EventReporter5 instance;

    /**
     * Set through setPendingTag and used by the next flushWithPendingTag call, which attaches it
     * once and then clears it; volatile so a value written on one thread is visible to the thread
     * that reports.
     */
    private static volatile String pendingTag;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an Activity or other short-lived context.
     */
    private EventReporter5(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventStore = new StatReporter(appContext);
    }

    /**
     * The second null check inside the class lock means two concurrent first calls build only one
     * instance; the context passed on any later call is ignored.
     */
    public static EventReporter5 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter5.class) {
                if (instance == null) {
                    instance = new EventReporter5(context);
                }
            }
        }
        return instance;
    }

    public static void setPendingTag(String tag) {
        pendingTag = tag;
    }

    /**
     * Exact, case-sensitive equality against deciphered names; a null or unmatched input falls
     * through to the enum's other value.
     */
    private UROIAdEnum.ADN toAdNetwork(String adn) {
        if (StringCipher.decrypt("").equals(adn)) return UROIAdEnum.ADN.bytedance_pangle;
        if (StringCipher.decrypt("").equals(adn)) return UROIAdEnum.ADN.gdt;
        if (StringCipher.decrypt("").equals(adn)) return UROIAdEnum.ADN.baidu;
        return UROIAdEnum.ADN.other;
    }

    /**
     * Compares only the day-of-year field of the timestamp and of the current time, both taken
     * from the default calendar and time zone.
     */
    private boolean isSameDay(long ts) {
        Calendar calTs = Calendar.getInstance();
        calTs.setTimeInMillis(ts);
        Calendar calNow = Calendar.getInstance();
        return calTs.get(Calendar.DAY_OF_YEAR) == calNow.get(Calendar.DAY_OF_YEAR);
    }

    private void addPendingEvent(String tag, JSONObject params) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(tag, params));
    }

    /**
     * If the put fails the event is not sent at all.
     */
    public void reportValue(String value) {
        try {
            JSONObject obj = new JSONObject();

            obj.put(StringCipher.decrypt(""),
                    value);

            dispatchEvent(StringCipher.decrypt(""),
                    obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportEventDetail(int status, String container, String key, String msg, String extra) {
        ReportManager.getInstance(appContext)
                .sendRequest(status, container, key, msg, extra);
    }

    /**
     * Unlike reportValue, the dispatch sits outside the try block, so a failed put still sends the
     * event with whatever fields were added before the failure.
     */
    public void reportKeyValue(String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.decrypt(""),
                    key);
            params.put(StringCipher.decrypt(""),
                    value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringCipher.decrypt(""),
                params);
    }

    public void reportAdEvent(AdSlot2 adSlot2, String action, String adnType, int errCode,
                              @Nullable Map<String, Object> extraMap) {
        ReportManager.getInstance(appContext)
                .reportAdEvent(adSlot2,
                action, adnType, errCode, extraMap);
    }

    /**
     * The city comes from UserService and stays null when there is no user info; org.json's put
     * with a null value stores nothing, so the field is then absent. Duration is added only when
     * positive, so 0 or -1 leaves it out. The entries of extraParams are written last and
     * overwrite any earlier field with the same key.
     */
    public void reportAdDetail(int status, AdSlot2 adSlot2, String adId, String action, long duration, Map<String, Object> extraParams) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringCipher.decrypt(""),
                    status);
            obj.put(StringCipher.decrypt(""),
                    adSlot2.getAdSlotId());
            obj.put(StringCipher.decrypt(""),
                    adId);
            obj.put(StringCipher.decrypt(""), action);

            UserInfo userInfo = ServiceLocator.getService(UserService.class).getUserInfo();
            String currentCity = userInfo != null ? userInfo.getCurrentCity() : null;
            obj.put(StringCipher.decrypt(""),
                    currentCity);
            if (duration > 0) {
                obj.put(StringCipher.decrypt(""),
                        duration);
            }
            if (extraParams != null) {
                for (Map.Entry<String, Object> e : extraParams.entrySet()) {
                    obj.put(e.getKey(), e.getValue());
                }
            }
            dispatchEvent(StringCipher.decrypt(""),
                    obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the event entirely when mainKey is null or empty; subKey and placement are each added
     * only when non-empty.
     */
    public void reportOptional(String placement, String mainKey, String subKey) {
        if (TextUtils.isEmpty(mainKey)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringCipher.decrypt(""),
                    mainKey);
            if (!TextUtils.isEmpty(subKey)) {
                jsonObject.put(StringCipher.decrypt(""),
                        subKey);
            }
            if (!TextUtils.isEmpty(placement)) {
                jsonObject.put(StringCipher.decrypt(""),
                        placement);
            }
            dispatchEvent(StringCipher.decrypt(""),
                    jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportLong(String key, long value) {
        try {
            JSONObject obj = new JSONObject();

            obj.put(StringCipher.decrypt(""),
                    key);
            obj.put(StringCipher.decrypt(""),
                    value);

            dispatchEvent(StringCipher.decrypt(""),
                    obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void reportAdWithExtras(AdSlot2 adSlot2, String action, String adnType, int errCode,
                                   @Nullable Map<String, Object> extraMap, Map<String, Object> extraParams) {
        ReportManager.getInstance(appContext)
                .reportAdEventZeroWithExtras(adSlot2,
                action, adnType, errCode, extraMap, extraParams);
    }

    /**
     * The null payload passes through dispatchEvent unchanged and may be held as a PendingEvent
     * whose params are null.
     */
    public void reportEmpty() {
        dispatchEvent(StringCipher.decrypt(""), null);
    }

    /**
     * Passing true does nothing, not even the cache flush. With false, the held events go back
     * through dispatchEvent in insertion order, the list is cleared, and then the stat cache is
     * flushed.
     */
    public void flushPendingEvents(boolean delayFlush) {
        if (!delayFlush) {

            if (pendingEvents != null) {
                for (PendingEvent e : pendingEvents) {
                    dispatchEvent(e.eventName, e.params);
                }
                pendingEvents.clear();
            }
            StatCacheManager.getInstance(appContext).flush();
        }
    }

    /**
     * The same params object goes both through dispatchEvent and to ExternalReporter under a
     * separate name; the value field is omitted when empty.
     */
    public void reportAndForward(String key, String value) {
        try {
            JSONObject params = new JSONObject();

            params.put(StringCipher.decrypt(""),
                    key);
            if (!TextUtils.isEmpty(value)) {
                params.put(StringCipher.decrypt(""), value);
            }
            dispatchEvent(StringCipher.decrypt(""), params);

            ExternalReporter.getInstance().report(appContext,
                    StringCipher.decrypt(""),
                    params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportSingle(String key) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringCipher.decrypt(""),
                    key);
            dispatchEvent(StringCipher.decrypt(""),
                    obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdSimple(AdSlot2 adSlot2, String action, String adnType, int errCode,
                               @Nullable Map<String, Object> extraMap) {
        ReportManager.getInstance(appContext)
                .reportAdEventZero(adSlot2,
                action, adnType, errCode, extraMap);
    }

    /**
     * A null map sends a null payload. Exception rather than JSONException is caught, so any
     * failure during the map conversion only drops the event.
     */
    public void reportMap(String eventName, Map<?, ?> params) {
        try {
            dispatchEvent(eventName, params == null ? null : new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code, key and subKey are added every time, though a null subKey leaves no field; extra is
     * added only when non-empty.
     */
    public void reportWithCode(int code, String key, String subKey, String extra) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringCipher.decrypt(""),
                    code);
            obj.put(StringCipher.decrypt(""),
                    key);
            obj.put(StringCipher.decrypt(""),
                    subKey);
            if (!TextUtils.isEmpty(extra)) {
                obj.put(StringCipher.decrypt(""), extra);
            }

            dispatchEvent(StringCipher.decrypt(""),
                    obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new tracker and hands it to the stat cache; no event is dispatched here.
     */
    public void cacheDeviceInfo() {
        StatCacheManager.getInstance(appContext)
                .cacheTracker(new TrackerFactory().createTracker());
    }

    public void noopReport() {

    }

    /**
     * The enabled check runs on every call, so consecutive events can take different routes: held
     * in memory for a later flushPendingEvents(false), or passed at once to
     * StatReporter.asyncReport.
     */
    public void dispatchEvent(String tag, JSONObject params) {
        if (ServiceLocator.getService(AdServiceImpl.class).isEnabled()) {
            addPendingEvent(tag, params);
        } else {
            eventStore.asyncReport(tag, params);
        }
    }

    /**
     * After pendingTag is attached it is set to null, so a second call without a new setPendingTag
     * sends only key. The resulting object is also forwarded to ExternalReporter.
     */
    public void flushWithPendingTag(String key) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringCipher.decrypt(""),
                    key);

            if (!TextUtils.isEmpty(pendingTag)) {
                obj.put(StringCipher.decrypt(""), pendingTag);
                pendingTag = null;
            }
            dispatchEvent(StringCipher.decrypt(""), obj);

            ExternalReporter.getInstance().report(appContext,
                    StringCipher.decrypt(""),
                    obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty urls and non-positive timestamps are rejected first; for example, a valid url with
     * timestamp 0 fails before the date check. A timestamp whose day-of-year differs from today is
     * then rejected. Both rejections log an error and return without sending.
     */
    public void trackUrlWithTimestamp(String url, long timestamp) {
        if (TextUtils.isEmpty(url) || timestamp <= 0) {
            AdLogger2.logError(null,
                    StringCipher.decrypt(""));
            return;
        }
        if (!isSameDay(timestamp)) {
            AdLogger2.logError(null,
                    StringCipher.decrypt(""));
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();

        // The second added parameter carries the current time in milliseconds, not the timestamp
        // argument. The built URL goes straight to StatReporter.reportEvent and never enters the
        // pending buffer.
        String processedUrl = builder
                .appendQueryParameter(StringCipher.decrypt(""),
                        StringCipher.decrypt(""))
                .appendQueryParameter(StringCipher.decrypt(""),
                        String.valueOf(System.currentTimeMillis()))
                .build()
                .toString();
        AdLogger2.logDebug(null,
                StringCipher.decrypt("") + processedUrl);
        eventStore.reportEvent(processedUrl);
    }

    /**
     * When a JSONObject is given, the tag is written into the caller's own object, so the caller
     * sees the added field afterwards; null is replaced by a new empty object.
     */
    public void reportWithParams(String tag, JSONObject extraParams) {
        try {
            JSONObject params = extraParams != null ? extraParams : new JSONObject();
            params.put(StringCipher.decrypt(""),
                    tag);
            dispatchEvent(StringCipher.decrypt(""),
                    params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent through AdServiceImpl.trackEvent rather than dispatchEvent, so it is neither held nor
     * passed to StatReporter here; a failed put still lets the event go out.
     */
    public void reportSessionStart() {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.decrypt(""),
                    StringCipher.decrypt(""));
            params.put(StringCipher.decrypt(""),
                    StringCipher.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.getService(AdServiceImpl.class).trackEvent(StringCipher.decrypt(""),
                params);
    }

    public void reportAdWithFields(AdSlot2 adSlot2, String action, String adnType, int errCode,
                                   @Nullable Map<String, Object> extraMap, Map<String, Object> extraParams) {
        ReportManager.getInstance(appContext)
                .reportAdEventOneWithExtras(adSlot2,
                action, adnType, errCode, extraMap, extraParams);
    }

    /**
     * Follows the same pattern as reportWithParams with a different field and event name; a given
     * object is changed in place.
     */
    public void reportObject(String name, JSONObject extraParams) {
        try {
            JSONObject params = extraParams != null ? extraParams : new JSONObject();
            params.put(StringCipher.decrypt(""),
                    name);
            dispatchEvent(StringCipher.decrypt(""),
                    params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdWithParams(String action, String adnType, String adPlatform, int errCode,
                                   @Nullable Map<String, Object> extraMap) {
        ReportManager.getInstance(appContext)
                .reportEventTypeThree(action,
                adnType, adPlatform, errCode, extraMap);
    }

    /**
     * Finds or creates the nested object under a cipher-derived key, sets two fields in it and
     * returns the re-serialized root. If parsing or writing fails, for example because json is not
     * a JSON object, the input string is returned unchanged.
     */
    public static String addNestedField(String json, String firstValue, String secondValue) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject nested = root.optJSONObject(StringCipher.decrypt(""));
            if (nested == null) {
                nested = new JSONObject();
                root.put(StringCipher.decrypt(""), nested);
            }

            nested.put(StringCipher.decrypt(""), firstValue);
            nested.put(StringCipher.decrypt(""), secondValue);

            String result = root.toString();

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * As a non-static inner class, each instance also references the enclosing reporter. It keeps
     * the tag and params exactly as passed to dispatchEvent, and params may be null.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject params;

        public PendingEvent(String name, JSONObject params) {
            this.eventName = name;
            this.params = params;
        }
    }
}
