/*
 * Collects analytics events and either holds them in an in-memory queue or builds a payload and
 * hands it to a reporter or sender. The public entry points onEvent, reportEvent, trackAsync and
 * sendData all lead into trackWithListeners. That method queues the event while
 * PrivacyManager.isAgreed() returns true and otherwise dispatches it by type. flush(false)
 * rebuilds the shared device parameters, replays every queued event through the same path and then
 * empties the queue. A JsonStore holds persisted key-values that are merged into reported events,
 * and every use of it here synchronizes on the store object.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker2 {
    private static final String TAG = StringCipher.decrypt("");

    private final SettingsRepository sender;
    private final JsonStore store;
    /**
     * Null until the first enqueue call creates it, which is why flush checks for null before
     * locking on it.
     */
    private List<PendingEvent> pendingEvents; // 待发送事件队列
    /**
     * Unmodifiable map from buildDeviceInfo, set in the constructor only when isAgreed() is false,
     * and otherwise set later by flush(false); the reporting branch of trackWithListeners copies
     * it into every payload.
     */
    private Map<String, Object> commonParams;
    /**
     * Created lazily by isSameDay on first use and then reused for every later call.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Secure-settings value that buildDeviceInfo adds to the parameters only when it is non-empty,
     * so it must be assigned before that method runs.
     */
    private String channel = null;


    // 静态内部类实现单例
    public static class InstanceHolder {
        /**
         * The JVM initializes this field once, on first access to InstanceHolder, so the tracker
         * is built lazily without explicit locking.
         */
        private static final EventTracker2 INSTANCE = new EventTracker2();

        private InstanceHolder() {}

        public static EventTracker2 getInstance() {
            long t = System.currentTimeMillis( );

            EventTracker2 instance = INSTANCE;

            long elapsed = System.currentTimeMillis( ) - t;
            // Prints the elapsed time only when it exceeds a fixed threshold; every method below
            // wraps its body in the same measure-and-print pattern.
            if ( elapsed > 1745567732427L){

                System.out.println(elapsed+"");

            }
            return instance;
        }
    }

    public static EventTracker2 getInstance() {
    long t = System.currentTimeMillis( );

        EventTracker2 instance = InstanceHolder.getInstance();

    long elapsed = System.currentTimeMillis( ) - t;
    if ( elapsed > 1745567732427L){

        System.out.println(elapsed+"");

    }
        return instance;
    }

    private EventTracker2() {
        if (!PrivacyManager.getInstance().isAgreed()) {
            // Channel is read before buildDeviceInfo because that method includes the channel
            // field in the map it returns.
            channel = DeviceInfo3.getSecureSettingValue(AppCore.getApplication());
            commonParams = buildDeviceInfo();
        }
        store = new JsonStore();
        sender = new SettingsRepository();
    }

    public void onEvent(String key) {
    long t = System.currentTimeMillis( );

        // Sends an empty JSONObject as the entity, so the payload carries only device, stored and
        // network data under the given key.
        track(StringCipher.decrypt(""),  key,new JSONObject());
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    public JSONObject getData() {
    long t = System.currentTimeMillis( );

         JSONObject tr;
        synchronized (store) {
            tr = store.load();
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
        return tr;
    }

    public void removeKey(String key) {
    long t = System.currentTimeMillis( );

        // Load, remove and save happen under one lock so that a concurrent saveData cannot slip
        // its keys in between the load and the save and then lose them.
        synchronized (store) {
            JSONObject tr = store.load();
            tr.remove(key);
            store.save(tr);
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    public void clearData() {
    long t = System.currentTimeMillis( );

        synchronized (store) {
            // Replaces the stored object with an empty one instead of removing keys one at a time.
            store.save(new JSONObject());
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    public void trackAsync(JSONObject value) {
    long t = System.currentTimeMillis( );

        // Passes a null nominal type, so the value is routed only by the decoded type constant.
        track(StringCipher.decrypt(""),  null,value);
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    public void saveData(JSONObject tr) {
        long t = System.currentTimeMillis( );

        // A null input returns early and leaves the store untouched.
        if (tr == null) {
            long elapsed = System.currentTimeMillis( ) - t;
            if ( elapsed > 1745567732427L){

                System.out.println(elapsed+"");

            }
            return;
        }
        // Load, merge and save run inside one lock so that two concurrent calls cannot overwrite
        // each other's result.
        synchronized (store) {
            JSONObject existed = store.load();
            DeviceUtils2.mergeJsonIgnoreCase(tr, existed);
            store.save(existed);
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    /**
     * Compares the string last saved by SettingsRepository with the current time formatted through
     * the decoded pattern; when nothing has been saved yet it returns true.
     */
    private boolean isSameDay(long timestamp) {
    long t = System.currentTimeMillis( );

        String lastTS = sender.load();
        if (TextUtils.isEmpty(lastTS)) {
            long elapsed = System.currentTimeMillis( ) - t;
            if ( elapsed > 1745567732427L){

                System.out.println(elapsed+"");

            }
            return true;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringCipher.decrypt(""), Locale.getDefault());
        }
        // SimpleDateFormat.format accepts the long as a Number, so no Date object is needed; the
        // answer is true only if both strings match exactly.
        boolean flag = lastTS.equals(dateFormat.format(timestamp));
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
        return flag;
    }


    /**
     * The body runs only when canFlush is false; a true argument does nothing at all.
     */
    public void flush(boolean canFlush) {
        long t = System.currentTimeMillis( );

        if (!canFlush) {
            // The channel is refreshed first because buildDeviceInfo reads it.
            channel = DeviceInfo3.getSecureSettingValue(AppCore.getApplication());
            commonParams = buildDeviceInfo();
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    for (PendingEvent event : pendingEvents) {
                        // Each queued event goes back through track, which again checks isAgreed()
                        // before sending it.
                        track(event.type,  event.key, event.data);
                    }
                    // Clearing after the loop means each queued event is replayed once per flush.
                    pendingEvents.clear();
                }
            }
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    private void track(String type, String nominalType, JSONObject entity) {
    long t = System.currentTimeMillis( );

        // Passes null listeners, so sends made through this path report no success or failure to
        // the caller.
        trackWithListeners(type, nominalType, entity, null,  null);
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    /**
     * 单一事件跟踪
     */
    public void reportEvent(String nominalType, JSONObject entity) {
       long t = System.currentTimeMillis( );

            track(StringCipher.decrypt(""),  nominalType, entity);
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    /**
     * Saves the arguments for a later replay by flush; the lock on the list guards the add against
     * flush iterating and clearing it.
     */
    private void enqueue(String type, String key, JSONObject data) {
    long t = System.currentTimeMillis( );

        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(type, key, data));
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    /**
     * Chooses one route by the type string: the first decoded constant builds the full device
     * payload for EventReporter5, two other constants forward only the entity to SenderHolder, and
     * any other type sends nothing.
     */
    private void trackWithListeners(String type, String nominalType, JSONObject entity,
                                    Listeners.SuccessListener<JSONObject> successListener,
                                    Listeners.ErrorListener errorListener) {

        long t = System.currentTimeMillis( );

        // While this returns true, nothing is sent; the event waits in pendingEvents until
        // flush(false) replays it.
        if (PrivacyManager.getInstance().isAgreed()){
            enqueue(type, nominalType, entity);
            long elapsed = System.currentTimeMillis( ) - t;
            if ( elapsed > 1745567732427L){

                System.out.println(elapsed+"");

            }
            return;
        }
        try {
            if (StringCipher.decrypt("").equals(type)) {
                // 合并设备信息
                JSONObject deviceInfo = new JSONObject(commonParams);
                synchronized (store) {
                    // 合并存储数据
                    DeviceUtils2.copyJson(store.load(), deviceInfo);  // 原有数据
                }
                DeviceUtils2.copyJson(entity, deviceInfo);          // 新数据覆盖
                // 补充网络状态
                String netType = NetworkStateHelper.describeNetwork(AppCore.getApplication());
                // Writes two entries: a boolean that is true only when the network description
                // equals a decoded constant, and the raw description itself.
                deviceInfo.put(StringCipher.decrypt(""), netType.equals(StringCipher.decrypt("")));
                deviceInfo.put(StringCipher.decrypt(""), netType);   // 连接类型
                // 处理每日激活标识
                boolean isDailyActivation = isSameDay(System.currentTimeMillis());
                deviceInfo.put(StringCipher.decrypt(""), isDailyActivation);
                // When the payload has the key checked here and commonParams holds the key read
                // here, the value from commonParams is put back, overriding whatever the stored
                // data or entity set.
                if (deviceInfo.has(StringCipher.decrypt("")) &&  commonParams.containsKey(StringCipher.decrypt(""))) {
                    Object originalFlag = commonParams.get(StringCipher.decrypt(""));
                    deviceInfo.put(StringCipher.decrypt(""), originalFlag);
                }
                // Debug output happens only when AppCore.isConfigEnabled() is true; it wraps the
                // payload under nominalType and pretty-prints it.
                if (AppCore.isConfigEnabled()) {
                    JSONObject debugOutput = new JSONObject();
                    debugOutput.put(nominalType, deviceInfo);
                    AdLogger2.logJson(StringCipher.decrypt(""), JsonUtils.formatJson(debugOutput.toString()));
                }
                EventReporter5.getInstance(AppCore.getApplication()).dispatchEvent(nominalType,deviceInfo);
            } else {
                // This branch copies only the entity, without device parameters or stored data; a
                // type matching neither constant sends nothing and never calls either listener.
                JSONObject eventData = new JSONObject();
                DeviceUtils2.copyJson(entity, eventData);
                if (StringCipher.decrypt("").equals(type)) {
                    SenderHolder.getInstance().sendTracked(eventData, successListener,errorListener);
                } else if (StringCipher.decrypt("").equals(type)) {
                    SenderHolder.getInstance().sendAsync(eventData, successListener, errorListener);
                }
            }
        } catch (
                JSONException e) {
            // A JSONException is printed and swallowed, so the event is dropped and neither
            // listener is called.
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    /**
     * 发送服务器通信数据
     */
    public void sendData(JSONObject payload, Listeners.SuccessListener<JSONObject> sMsg, Listeners.ErrorListener errorListener) {
    long t = System.currentTimeMillis( );

        // This is the only caller that passes real listeners through to SenderHolder.
        trackWithListeners(StringCipher.decrypt(""), null, payload, sMsg,errorListener);
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
    }

    /**
     * Fills a HashMap step by step and returns it as an unmodifiable view; each risky step has its
     * own try block, so a failure drops only that step's keys.
     */
    private Map<String, Object> buildDeviceInfo() {
        long t = System.currentTimeMillis( );
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
        try {
            // 应用标识
            AdServiceImpl service = ServiceLocator.get(AdServiceImpl.class);
            // If ServiceLocator or getAppId throws, the catch skips the SDK version entries as
            // well, and neither of them is written.
            params.put(StringCipher.decrypt(""), service.getAppId());
            // SDK 版本号
            params.put(StringCipher.decrypt(""), service.getSDKVersionCode());
            // Puts the same version code under a second key.
            params.put(StringCipher.decrypt(""), service.getSDKVersionCode());
        } catch (Exception ignored) {
            // 静默处理
        }
        // 系统版本号
         String osVer = Build.VERSION.RELEASE;
        // Falls back to a decoded constant when Build.VERSION.RELEASE is null.
        params.put(StringCipher.decrypt(""), osVer != null ? osVer : StringCipher.decrypt(""));
        // 定制环境标识
        params.put(StringCipher.decrypt(""), DeviceUtils2.getRomName());
        // 机型标识
        String brand = Build.MODEL;
        if (TextUtils.isEmpty(brand)) {
            params.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
        } else {
            params.put(StringCipher.decrypt(""), brand.trim());
        }
        // 包管理获取应用信息
        try {
            // Flags 0 requests basic package info; the versionName is stored as returned,
            // including null, which HashMap accepts.
            PackageInfo pkgInfo = AppCore.getApplication().getPackageManager().getPackageInfo(AppCore.getApplication().getPackageName(), 0);
            params.put(StringCipher.decrypt(""), pkgInfo.versionName);
        } catch (Exception ex) {
            AdLogger2.logDebug(TAG, StringCipher.decrypt(""));
            AdLogger2.logError(TAG, ex);
        }
        // 初始屏幕尺寸参数
        DisplayMetrics metrics = AppCore.getApplication().getResources().getDisplayMetrics();
        // The resource metrics are the fallback; on API 17 and above getRealSize replaces them
        // with the display's real size.
        int actualWidth = metrics.widthPixels;
        int actualHeight = metrics.heightPixels;
        try {
            WindowManager windowMgr = (WindowManager) AppCore.getApplication().getSystemService(StringCipher.decrypt(""));
            Display display = windowMgr.getDefaultDisplay();
            int orientation = display.getRotation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                actualWidth = realSize.x;
                actualHeight = realSize.y;
            }
            // The rotation and both dimensions go to the two DeviceUtils2 selectors, which produce
            // the two screen-size entries.
            params.put(StringCipher.decrypt(""), DeviceUtils2.selectUnlessZeroOrTwo(orientation, actualWidth, actualHeight));
            params.put(StringCipher.decrypt(""), DeviceUtils2.selectIfZeroOrTwo(orientation, actualWidth, actualHeight));
        } catch (Exception ex) {
            // On any failure, such as a null WindowManager, this stores whatever width and height
            // were measured before the failure.
            params.put(StringCipher.decrypt(""), actualWidth);
            params.put(StringCipher.decrypt(""), actualHeight);
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put(StringCipher.decrypt(""), channel);
        }
        // Consumers cannot change the shared map, and flush replaces commonParams as a whole
        // rather than editing it.
        Map<String, Object> result = Collections.unmodifiableMap(params);
        long elapsed = System.currentTimeMillis( ) - t;
        if ( elapsed > 1745567732427L){

            System.out.println(elapsed+"");

        }
        return result;
    }
    /**
     * Holds the arguments of a queued track call; data is a reference, so changes made to that
     * JSONObject before flush show up in the replayed event.
     */
    public class PendingEvent {
        public String type;
        public String key;       // nominalType 标识
        public JSONObject data;



        public PendingEvent(String type, String key, JSONObject data) {
            this.type = type;
            this.key = key;
            this.data = data;
        }
    }
    public interface Keys {
        String KEY_ID = StringCipher.decrypt("");
        String KEY_NAME = StringCipher.decrypt("");
        String KEY_VALUE = StringCipher.decrypt("");
    }
}
