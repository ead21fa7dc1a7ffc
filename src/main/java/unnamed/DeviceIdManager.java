/*
 * Obtains a device query id and then a device label from the Main library, and lets other code
 * wait on them. init configures Main and starts the query. The query callback retries once on
 * failure, then marks the manager ready, notifies the status listener, drains queued tasks and
 * requests the label. A new id switches prefs and is uploaded through UserService, or is held
 * until flushPendingId when no user info exists yet.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {

    /**
     * Lazily created in getInstance; volatile so the double-checked locking there publishes a
     * fully constructed object.
     */
    private static volatile DeviceIdManager instance;
    private Context context;

    private int retryCount = 0;
    /**
     * Set once the query attempt finishes, whether or not it succeeded; decides whether
     * runWhenReady runs a task or queues it.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    private volatile String deviceLabel = null;
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<ResultCallback3<String>> pendingCallbacks = new CopyOnWriteArrayList<>();
    private String pendingId;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app, AdConfig4 cfg) {
        String key = cfg.getKey();
        // With no key, the listener gets a failure and the method returns before the context is
        // stored or Main is initialised, so no query starts.
        if (TextUtils.isEmpty(key)) {
            StatusListener l = cfg.getListener();
            if (l != null) l.onStatus(false, null);
            AdLogger2.logInfo(null, StringDecoder.decrypt(""));
            return;
        }
        context = app;
        String cachedId = new TimeStore2(app, StringDecoder.decrypt("")).get(StringDecoder.decrypt(""));
        if (!TextUtils.isEmpty(cachedId)) {
            AppCore.selectPrefs(cachedId);
        }
        Main.init(app, key);
        Main.setConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        Main.setConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        Main.setConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        requestQueryId();
    }

    /**
     * Before the query result arrives, tasks are queued and later run in order inside one executor
     * task; afterwards each task is submitted on its own.
     */
    public void runWhenReady(Runnable task) {
        if (ready.get()) {
            if (task != null) TaskExecutor.execute(task);
        } else {
            pendingTasks.add(task);
        }
    }

    public void requestLabel(ResultCallback3<String> cb) {
        if (deviceLabel != null) {
            // notifyCallback reads deviceLabel when it runs on the executor, not when it is
            // submitted.
            if (cb != null) TaskExecutor.execute(() -> notifyCallback(cb));
        } else {
            pendingCallbacks.add(cb);
        }
    }

    public void flushPendingId() {
        if (!TextUtils.isEmpty(pendingId)) {
            uploadId(pendingId);
            pendingId = null;
        }
    }

    private void requestQueryId() {
        // Each call, including the retry, takes a fresh start time, so the reported latency covers
        // only the last attempt.
        long t0 = SystemClock.elapsedRealtime();
        String androidId = AppCore.getDeviceId();
        String token = buildQueryToken();
        Main.getQueryID(context, androidId, token, 1, id -> onQueryIdResult(t0, id));
    }

    private void requestDeviceLabel() {
        long t0 = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, label -> onDeviceLabel(t0, label));
    }

    private void onQueryIdResult(long t0, String id) {
        // an id made only of '0' characters counts as no id
        boolean success = false;
        if (!TextUtils.isEmpty(id)) {
            // Example: "0000" fails and "00a0" succeeds; surrounding whitespace is trimmed first.
            for (char c : id.trim().toCharArray()) {
                if (c != '0') {
                    success = true;
                    break;
                }
            }
        }
        AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + id);
        if (!success) {
            String fromError = StringDecoder.decrypt("");
            AdLogger2.logWarn(StringDecoder.decrypt(""), fromError);
            if (AppCore.isConfigEnabled() && DeviceInfo3.isNetworkConnected(context)) {
                SettingsWriter.write(context, fromError, true);
            }
            // On the first failure retryCount goes from 0 to 1, the query is re-sent and ready
            // stays unset; a second failure gives 2 and falls through.
            if (++retryCount <= 1) {
                requestQueryId();
                return;
            }
        } else {
            AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            handleQueryId(id);
        }
        long latency = SystemClock.elapsedRealtime() - t0;
        AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + latency + StringDecoder.decrypt(""));
        AnalyticsEvents.reportEvent(StringDecoder.decrypt(""), AppCore.getStorage().getUserId(), latency);
        // Ready is set after a failure too, so queued tasks still run when no id was obtained.
        ready.set(true);
        StatusListener l = AppCore.getAppConfig().getListener();
        if (l != null) l.onStatus(success, AppCore.getStorage().getUserId());
        TaskExecutor.execute(() -> runPendingTasks());
        AdEventReporter2.logUserState(success);
        requestDeviceLabel();
    }

    private void onDeviceLabel(long t0, String label) {
        // Stored before the queued callbacks are drained, so with a non-null label, later
        // requestLabel calls run directly.
        deviceLabel = label;
        long latency = SystemClock.elapsedRealtime() - t0;
        boolean fail = isEmptyOrDefault(label);
        AdLogger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + StringDecoder.decrypt(fail ? "" : "") +
                StringDecoder.decrypt("") + label + StringDecoder.decrypt("") + latency + StringDecoder.decrypt(""));
        AnalyticsEvents.reportEvent(StringDecoder.decrypt(""), label, latency);
        TaskExecutor.execute(() -> runPendingCallbacks(label));
    }

    private void handleQueryId(String id) {
        // The same id as stored changes nothing; a different id switches prefs and must be
        // registered with UserService.
        if (!id.equals(AppCore.getStorage().getUserId())) {
            AppCore.selectPrefs(id);
            // Without user info, the upload waits in pendingId until flushPendingId is called.
            if (ServiceLocator.getService(UserService.class).getUserInfo() == null) {
                pendingId = id;
                AdLogger2.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            } else {
                uploadId(id);
            }
        } else {
            AdLogger2.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
    }

    private void uploadId(String queryId) {
        // On success the id is persisted; on error only the network response is logged, and the
        // upload is not retried here.
        ServiceLocator.getService(UserService.class).requestUserInfo(
                queryId,
                info -> saveUserInfo(queryId, info),
                e -> AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.networkResponse)
        );
    }

    private void saveUserInfo(String queryId, JSONObject info) {
        TimeStore2 store = new TimeStore2(context, StringDecoder.decrypt(""));
        String idKey = StringDecoder.decrypt("");
        store.put(idKey, queryId);
        AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

    private void runPendingCallbacks(String id) {
        // Each callback receives the label passed in, even when it is empty; the list is cleared
        // after they have run.
        if (pendingCallbacks.size() > 0) {
            for (ResultCallback3<String> cb : pendingCallbacks) {
                cb.onSuccess(id);
            }
            pendingCallbacks.clear();
        }
    }

    private void notifyCallback(ResultCallback3<String> cb) {
        cb.onSuccess(deviceLabel);
    }

    private void runPendingTasks() {
        if (pendingTasks.size() > 0) {
            for (Runnable t : pendingTasks) t.run();
            pendingTasks.clear();
        }
    }

    private boolean isEmptyOrDefault(String s) {
        return TextUtils.isEmpty(s) || StringDecoder.decrypt("").equals(s);
    }

    private String buildQueryToken() {
        try {
            String part1 = AppCore.getTokenPrefix();
            String part2 = AppCore.getSafeChannel(context);
            // The token is the lowercased, formatted CRC32 of prefix plus channel, followed by
            // that same prefix and channel and a decoded suffix.
            String packed = part1 + part2;
            CRC32 crc = new CRC32();
            crc.update(packed.getBytes());
            long crcValue = crc.getValue();
            String hex = String.format(StringDecoder.decrypt(""), crcValue).toLowerCase();
            return hex + packed + StringDecoder.decrypt("");
        } catch (Exception e) {
            return null;
        }
    }
}
