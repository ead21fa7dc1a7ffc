/*
 * Keeps the app's privacy-consent state and decides, per launch, whether to show a policy dialog,
 * skip it, or defer to the shared notice manager. requestPrivacy is the entry point: it checks the
 * notice state, the persisted revoked flag, the app config and the stored user token, then either
 * calls the callback's onReady directly or runs checkAndShowPolicy. That check asks NoticeManager
 * first and falls back to PrivacyPolicyDialog, whose accept action persists the flag and reports
 * state 1. The policyRevoked field and the TimeStore2 storage are shared by canProceed,
 * requestPrivacy, saveAgreement and logout, and loadConfig/handleConfig refresh the stored config
 * URL.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.talratra.guang.pack.activity.LogoutTipActivity;
import com.talratra.guang.pack.dialog.PrivacyPolicyDialog;
import com.talratra.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.talratra.guang.pack.dialog.RevokePrivacyPolicyDialog;
import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class PrivacyManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PrivacyManager instance;
    private String configUrl;
    /**
     * Backing store for every persisted value here; opened once in the constructor.
     */
    private TimeStore2 storage;
    /**
     * In-memory only; starts false on every launch and changes only through setAgreed.
     */
    private boolean privacyAgreed = false;
    /**
     * Loaded from storage at construction and set to true by saveAgreement; once true,
     * requestPrivacy skips all dialogs and canProceed returns false.
     */
    private boolean policyRevoked;
    /**
     * Fetched once when the field is initialised, so this manager is built after SyncManager can
     * supply its instance.
     */
    private SyncManager userManager = SyncManager.getInstance();
    private String cachedDeviceId;

    private PrivacyManager() {
        Application app = AppCore.getApplication();
        // The stored flag defaults to false, so a fresh install has policyRevoked false until
        // saveAgreement runs.
        storage = new TimeStore2(app, StringCipher.decrypt(""));
        policyRevoked = storage.getBoolean(StringCipher.decrypt(""), false);
        
        configUrl = storage.getString(StringCipher.decrypt(""));
    }

    public static PrivacyManager getInstance() {
        long start = System.currentTimeMillis();
        // The first null check avoids taking the lock once the instance exists; the second stops
        // two threads that both passed the first from each building one.
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * Async: returns before onResult runs, so the callback may fire after the caller has moved on.
     */
    private void checkAndShowPolicy(Activity activity, DialogCallback callback) {
        long start = System.currentTimeMillis();
        NoticeManager.getInstance().requestCheck(new LoadListener() {
            @Override
            public void onComplete() {
                long callStart = System.currentTimeMillis();
                long callEnd = System.currentTimeMillis();
                long callElapsed = callEnd - callStart;
                if (callElapsed > 1745567732358L) {
                    System.out.println(callElapsed + "");
                }
            }

            @Override
            public void onResult(boolean isLoaded) {
                long callStart = System.currentTimeMillis();
                // When NoticeManager reports a loaded notice it takes over the callback and no
                // privacy dialog is built here.
                if (isLoaded) {
                    NoticeManager.getInstance().register(activity, callback);
                    long callEnd = System.currentTimeMillis();
                    long callElapsed = callEnd - callStart;
                    if (callElapsed > 1745567732358L) {
                        System.out.println(callElapsed + "");
                    }
                    return;
                }

                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                // State 0 is reported as soon as the dialog is created, before the user picks
                // either action.
                callback.onStateChanged(0);
                dialog.setActions(() -> {
                    long taskStart = System.currentTimeMillis();
                    // Accept path order: persist the flag first, then clear the agreed state, then
                    // report state 1 and onReady, and only then flush cached statistics.
                    runSaveAgreement(PrivacyManager.this);
                    // Passing false sets privacyAgreed to false; setAgreed flushes only if it was
                    // true before, so on a first launch this just stores false.
                    PrivacyManager.this.setAgreed(false, true);
                    callback.onStateChanged(1);
                    callback.onReady();
                    StatCacheManager.getInstance(activity).flush();
                    long taskEnd = System.currentTimeMillis();
                    long taskElapsed = taskEnd - taskStart;
                    if (taskElapsed > 1745567732358L) {
                        System.out.println(taskElapsed + "");
                    }
                }, () -> {
                    long taskStart = System.currentTimeMillis();
                    // Decline path only reports state 2; nothing is persisted, so the same check
                    // runs again on the next request.
                    callback.onStateChanged(2);
                    long taskEnd = System.currentTimeMillis();
                    long taskElapsed = taskEnd - taskStart;
                    if (taskElapsed > 1745567732358L) {
                        System.out.println(taskElapsed + "");
                    }
                });

                long callEnd = System.currentTimeMillis();
                long callElapsed = callEnd - callStart;
                if (callElapsed > 1745567732358L) {
                    System.out.println(callElapsed + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    private void handleConfig(Activity activity, JSONObject response) {
        long start = System.currentTimeMillis();
        // Missing keys give false and empty strings, so a bare response clears configUrl to an
        // empty string and shows no dialog.
        boolean needShowDialog = response.optBoolean(StringCipher.decrypt(""), false);
        String newConfigUrl = response.optString(StringCipher.decrypt(""));
        String dialogContent = response.optString(StringCipher.decrypt(""));

        // The in-memory URL is updated before the dialog shows, so a later loadConfig in this
        // process uses the new URL even if persisting below fails.
        configUrl = newConfigUrl;
        if (needShowDialog) {
            PrivacyPolicyVChangeDialog.show(activity, dialogContent);
        }

        storage.putString(StringCipher.decrypt(""), newConfigUrl);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    private void saveAgreement() {
        long start = System.currentTimeMillis();
        // Memory and storage are both set, so the next launch's constructor reads true as well.
        policyRevoked = true;
        storage.putBoolean(StringCipher.decrypt(""), true);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    private void logout(Activity activity) {
        long start = System.currentTimeMillis();
        // The stored flag and string are reset, but the in-memory fields are not; the process exit
        // below makes that moot.
        storage.putBoolean(StringCipher.decrypt(""), false);
        storage.putString(StringCipher.decrypt(""), null);
        LogoutTipActivity.start(activity);
        // The notice state is cleared before the activities finish, so nothing is left marked
        // shown or pending if the app is restarted in-process.
        NoticeManager.getInstance().setNoticeShown(false);
        NoticeManager.getInstance().clearPending(false);
        ActivityUtils.finishAllActivities();

        // Exit the process shortly after all activities are finished
        TaskExecutor.runDelayed(() -> {
            long taskStart = System.currentTimeMillis();
            System.exit(0);
            long taskEnd = System.currentTimeMillis();
            long taskElapsed = taskEnd - taskStart;
            if (taskElapsed > 1745567732359L) {
                System.out.println(taskElapsed + "");
            }
        }, 100L);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Decision order: a persisted flag always wins with false; otherwise a locked account defers
     * to the consent result; an unlocked one always returns true.
     */
    public boolean canProceed(ConsentResult result) {
        long start = System.currentTimeMillis();
        if (policyRevoked) {
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            if (elapsed > 1745567732359L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (isAccountLocked()) {
            boolean result1 = result.isAllowed();
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            if (elapsed > 1745567732359L) {
                System.out.println(elapsed + "");
            }
            return result1;
        }
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public void showRevokeDialog(Activity activity) {
        long start = System.currentTimeMillis();
        // The first action does nothing beyond timing; only the second one changes state.
        RevokePrivacyPolicyDialog.show(activity, () -> {
            long taskStart = System.currentTimeMillis();
            long taskEnd = System.currentTimeMillis();
            long taskElapsed = taskEnd - taskStart;
            if (taskElapsed > 1745567732359L) {
                System.out.println(taskElapsed + "");
            }
        }, new Runnable() {
            @Override
            public void run() {
                long callStart = System.currentTimeMillis();
                AdConfig4 config = AppCore.getAppConfig();
                // The config and its callback are both optional; the revoke hook runs before
                // logout because logout ends the process shortly after.
                if (config != null && config.getRevokeCallback() != null) {
                    config.getRevokeCallback().onRevoke();
                }
                PrivacyManager.runLogout(PrivacyManager.this, activity);
                long callEnd = System.currentTimeMillis();
                long callElapsed = callEnd - callStart;
                if (callElapsed > 1745567732359L) {
                    System.out.println(callElapsed + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    public static void runCheckPolicy(PrivacyManager manager, Activity activity, DialogCallback callback) {
        long start = System.currentTimeMillis();
        manager.checkAndShowPolicy(activity, callback);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    public static void runLogout(PrivacyManager manager, Activity activity) {
        long start = System.currentTimeMillis();
        manager.logout(activity);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    public static void runSaveAgreement(PrivacyManager manager) {
        long start = System.currentTimeMillis();
        manager.saveAgreement();
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Always returns 0; no stored or configured version is read.
     */
    public int getVersionCode() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    public boolean isRevoked() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return policyRevoked;
    }

    /**
     * Defaults to true when there is no config. With a config, a non-empty user token matching any
     * entry in the locked-token list returns false at once; otherwise the result is true exactly
     * when the lock flag equals 0, e.g. flag 0 gives true and flag 1 gives false.
     */
    public boolean isAccountLocked() {
        long start = System.currentTimeMillis();
        boolean lock_status = true;
        AdConfig4 config = AppCore.getAppConfig();
        if (config != null) {
            // A token listed in the config is never treated as locked
            if (config.getLockedTokens() != null && !TextUtils.isEmpty(userManager.getToken())) {
                for (String token : config.getLockedTokens()) {
                    if (userManager.getToken().equals(token)) {
                        lock_status = false;
                        long end = System.currentTimeMillis();
                        long elapsed = end - start;
                        if (elapsed > 1745567732359L) {
                            System.out.println(elapsed + "");
                        }
                        return lock_status;
                    }
                }
            }
            lock_status = config.getAccountLockFlag() == 0;
        }
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return lock_status;
    }

    public void requestPrivacy(Activity activity, DialogCallback callback) {
        long start = System.currentTimeMillis();
        // Once a notice has been shown in this process, every later request is handed to
        // NoticeManager.
        if (NoticeManager.getInstance().isNoticeShown()) {
            NoticeManager.getInstance().register(activity, callback);
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            if (elapsed > 1745567732359L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // A persisted flag means no dialog and no network check; the callback is told it is ready
        // straight away.
        if (policyRevoked) {
            callback.onReady();
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            if (elapsed > 1745567732359L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Assumes a non-null config here, unlike isAccountLocked and showRevokeDialog, which check
        // for null.
        if (AppCore.getAppConfig().needPolicy() ) {
            checkAndShowPolicy(activity, callback);
            // Blocks the calling thread for two seconds after the async check is started; the
            // check's result may arrive before or after this returns.
            ThreadUtil.sleep(2000L);
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            if (elapsed > 1745567732359L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A stored token resolves without a consent request: a locked account with an unexpired
        // session is accepted silently, and every other case goes to the policy check.
        if (!TextUtils.isEmpty(userManager.getToken())) {
            if (isAccountLocked()) {
                if (!userManager.isExpired()) {
                    saveAgreement();
                    callback.onReady();
                    long end = System.currentTimeMillis();
                    long elapsed = end - start;
                    if (elapsed > 1745567732359L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                checkAndShowPolicy(activity, callback);
            } else {
                checkAndShowPolicy(activity, callback);
            }
        } else {
            // Without a token the decision waits for the consent result, so the callback fires
            // only from onConsent.
            userManager.requestConsent(new ConsentCallback() {
                @Override
                public void onConsent(ConsentResult result) {
                    long callStart = System.currentTimeMillis();
                    if (isAccountLocked()) {
                        // For a locked account an allowed result still goes through the policy
                        // check, while a refused result is treated like acceptance: the flag is
                        // persisted and onReady is called.
                        if (result.isAllowed()) {
                            runCheckPolicy(PrivacyManager.this, activity, callback);
                        } else {
                            runSaveAgreement(PrivacyManager.this);
                            callback.onReady();
                        }
                    } else {
                        runCheckPolicy(PrivacyManager.this, activity, callback);
                    }
                    long callEnd = System.currentTimeMillis();
                    long callElapsed = callEnd - callStart;
                    if (callElapsed > 1745567732358L) {
                        System.out.println(callElapsed + "");
                    }
                }
            });
        }
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * syncConfig matters only on a true-to-false change; any other call just stores the new value.
     */
    public void setAgreed(boolean agreed, boolean syncConfig) {
        long start = System.currentTimeMillis();
        boolean old = privacyAgreed;
        privacyAgreed = agreed;
        // Example: old true, agreed false flushes both event sinks with false and, when syncConfig
        // is set and no sync is running, schedules a refresh; old false with agreed false does
        // nothing more.
        if (old && !agreed) {
            EventTracker2.getInstance().flush(agreed);
            EventReporter5.getInstance(AppCore.getApplication()).flushPendingEvents(agreed);
            if (syncConfig) {
                if (!SyncManager.getInstance().isSyncing()) {
                    SyncManager.getInstance().scheduleRefresh();
                }
            }
        }
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isAgreed() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return privacyAgreed;
    }

    public void loadConfig(Activity activity) {
        long start = System.currentTimeMillis();
        // Marks check item 1 done before the request, so it is recorded even if the fetch fails.
        StandardCheckManager.markItemDone(1);
        // Uses whatever configUrl holds now, possibly the value loaded in the constructor or an
        // empty string left by a previous handleConfig.
        ConfigReporter.getInstance().fetchConfig(
                configUrl,
                response -> handleConfig(activity, response),
                error -> {
                    long taskStart = System.currentTimeMillis();
                    long taskEnd = System.currentTimeMillis();
                    long taskElapsed = taskEnd - taskStart;
                    if (taskElapsed > 1745567732359L) {
                        System.out.println(taskElapsed + "");
                    }
                }
        );
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
    }

    public String getDeviceId() {
        long start = System.currentTimeMillis();
        // Storage is read on every call, so cachedDeviceId is refreshed each time rather than used
        // as a cache.
        cachedDeviceId = storage.getString(StringCipher.decrypt(""));
        // A missing or empty stored id gets a newly generated one, which is persisted so later
        // calls and launches return the same value.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = IdGenerator.generate();
            storage.putString(StringCipher.decrypt(""), cachedDeviceId);
        }
        long end = System.currentTimeMillis();
        String result = cachedDeviceId;
        long elapsed = end - start;
        if (elapsed > 1745567732359L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
