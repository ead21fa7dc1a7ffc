/*
 * Decides whether to show a logout tip screen, using either a stored preference flag or a JSON
 * config fetched through EventUploader. showLogoutTip first asks NoticeManager for a check, and
 * only a false result leads on to ensureConfig. ensureConfig answers at once when the stored flag
 * is true. Otherwise it fetches the config, and applyConfig saves three values from it through
 * saveFlags and reports the first. The single instance holds one EventUploader built from the
 * application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LogoutConfigManager {

    public interface ResultCallback {
        void onResult(boolean needsLogout);
    }

    /**
     * This is double-checked locking: volatile makes the fully constructed instance visible to
     * threads that pass the unsynchronized null check.
     */
    private static volatile LogoutConfigManager instance;
    private final EventUploader settings;
    private static final String prefKey = StringCipher.decrypt("");

    /**
     * The application context is used so that the singleton holds no reference to the caller's
     * activity.
     */
    private LogoutConfigManager(Context context) {
        settings = new EventUploader(context.getApplicationContext());
    }

    /**
     * Only the context from the first call is used. Later calls receive the same instance whatever
     * context they pass.
     */
    public static LogoutConfigManager getInstance(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (LogoutConfigManager.class) {
                    if (instance == null) {
                        instance = new LogoutConfigManager(context);
                    }
                }
            }
            return instance;
        } finally {
            long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
            if (countTryCatch > 1745567732113L) {
                System.out.println(countTryCatch + "");
            }
        }
    }

    // ========== 核心流程方法 ==========
    public void showLogoutTip(final Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        NoticeManager.getInstance().requestCheck(new LoadListener() {
            @Override
            public void onResult(boolean needsInvisibleAd) {
                long currentTimeMillis = System.currentTimeMillis();
                // When the check reports true, no config is read and no tip is shown.
                if (needsInvisibleAd){
                    long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
                    if (countTryCatch > 1745567732112L) {
                        System.out.println(countTryCatch + "");
                    }
                    return;
                }
                // This callback can run before ensureConfig returns, when the stored flag is set,
                // or later, when the fetched config arrives.
                ensureConfig(shouldShow -> {
                    long callbackStartMillis = System.currentTimeMillis();
                    if (shouldShow) {
                        // 需要展示弹窗
                        LogoutTipActivity.start(activity);
                    }
                    long countTryCatch = System.currentTimeMillis() - callbackStartMillis;
                    if (countTryCatch > 1745567732112L) {
                        System.out.println(countTryCatch + "");
                    }
                });
                long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
                if (countTryCatch > 1745567732112L) {
                    System.out.println(countTryCatch + "");
                }
            }
            @Override
            public void onComplete() {
                long currentTimeMillis = System.currentTimeMillis();
                long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
                if (countTryCatch > 1745567732112L) {
                    System.out.println(countTryCatch + "");
                }
            }
        });
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732113L) {
            System.out.println(countTryCatch + "");
        }
    }

    /**
     * Each call opens a new TimeStore2 and writes the three values as two booleans and a long.
     */
    public void saveFlags(boolean adHasShown, boolean showedTip, long showTime) {
        long currentTimeMillis = System.currentTimeMillis();
        TimeStore2 pref = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
        pref.putBoolean(StringCipher.decrypt(""), adHasShown);
        pref.putBoolean(StringCipher.decrypt(""), showedTip);
        pref.putLong(StringCipher.decrypt(""), showTime);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732113L) {
            System.out.println(countTryCatch + "");
        }
    }

    /**
     * Returns false when nothing has been stored under the key yet.
     */
    public boolean readFlag() {
        long currentTimeMillis = System.currentTimeMillis();
        TimeStore2 pref = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
        boolean result = pref.getBoolean(StringCipher.decrypt(""), false);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732113L) {
            System.out.println(countTryCatch + "");
        }
        return result;
    }

    /**
     * The listeners go straight to uploadRecord. Unlike ensureConfig, this path stores nothing.
     */
    public void requestConfig(Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();
        settings.uploadRecord(success, error);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732113L) {
            System.out.println(countTryCatch + "");
        }
    }

    public void ensureConfig(final ResultCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        TimeStore2 pref = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
        boolean adHasShown = pref.getBoolean(StringCipher.decrypt(""), false);
        // When the stored flag is true, the callback gets true at once and no fetch is made. A
        // stored false triggers a fresh fetch on every call.
        if (adHasShown) {
            callback.onResult(true);
        } else {
            // Only a delivered JSON response reaches applyConfig and, through it, the callback; no
            // error listener is given.
            settings.fetchConfig(json -> applyConfig(callback, json), null);
        }
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732113L) {
            System.out.println(countTryCatch + "");
        }
    }

    private void applyConfig(ResultCallback callback, JSONObject json) {
        long currentTimeMillis = System.currentTimeMillis();
        // Missing or non-boolean fields read as false, so an empty object {} saves false, false
        // and 0, and the callback gets false.
        boolean backupAdMode = json.optBoolean(StringCipher.decrypt(""), false);
        boolean inAppUpdateMode = json.optBoolean(StringCipher.decrypt(""), false);

        long timestamp = 0;
        // The timestamp is read only when the first flag is true. For example, a response whose
        // first flag is false saves 0 even if it carries a timestamp.
        if (backupAdMode) {
            timestamp = json.optLong(StringCipher.decrypt(""), 0);
        }

        // The flags are saved before the callback runs, so a later ensureConfig sees the new
        // values even if the callback throws.
        saveFlags(backupAdMode, inAppUpdateMode, timestamp);
        callback.onResult(backupAdMode);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732113L) {
            System.out.println(countTryCatch + "");
        }
    }

}
