package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {
    public Boolean vipFlag;
    private String token;
    private boolean resultCode;
    public int retryInterval;
    private TimeStore2 preferences;
    private List<ConsentCallback> listeners;
    public boolean loggedIn;
    private boolean validSession = false;
    private boolean hasRetried;
    private DetailConfig userConfig;
    private List<DetailCallback> pendingCallbacks;
    private boolean syncing;
    private int retryCount = 0;
    private boolean fetching;
    private boolean configLoaded = false;
    private boolean pendingSync = false;
    private static volatile SyncManager instance;
    private boolean refreshScheduled;
    private int refreshSlot;
    private StatisticsReporter2 statisticsReporter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastRefreshMillis;
    private boolean hasStoragePermission = false;
    private boolean syncFailed;
    private boolean locked;
    private boolean hasEnteredState = false;
    private boolean hasInitialized;
    private boolean cachedStateLoaded = false;
    private int failCount = 0;

    private SyncManager() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            hasStoragePermission = true;
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(
                    AppCore.getApplication(),
                    StringCipher.decrypt("")
            ) == PackageManager.PERMISSION_GRANTED;
        }

        preferences = new TimeStore2(
                AppCore.getApplication(),
                StringCipher.decrypt("")
        );
        listeners = new CopyOnWriteArrayList<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();
        loadCachedState();
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    public void markInitialized() {
        hasInitialized = true;
        lastRefreshMillis = System.currentTimeMillis();
    }

    private void dispatchConfig(DetailConfig result, Boolean resultCode) {
        getInstance().markInitialized();
        ConfigHolder.getInstance().setConfig(result);
        storeState(result.token, result.valid, result.state, result.loggedIn, true, resultCode);
        markSynced();
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null && result.account != null) {
            userService.setUserId(result.account.userId);
        }
        notifyListeners(result);
        locked = false;
        tryPostSync();
        cacheConfig(result);
    }

    public void checkNewDay() {
        if (hasInitialized && isSameDay(System.currentTimeMillis(), lastRefreshMillis)) {
            return;
        }
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                if (refreshScheduled) {
                    AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    return;
                }
                // spread the refresh over the first minutes after midnight by a per-device slot
                if (refreshSlot == 0) {
                    refreshSlot = Math.abs(AppCore.getDeviceId()
                            .hashCode() % 10);
                }
                int second = Calendar.getInstance().get(Calendar.SECOND);
                int slot = refreshSlot;
                long delay = 0L;
                long computed;
                if (slot < minute) {
                    computed = 0L;
                } else {
                    computed = (slot - minute) * 60L * 1000L;
                }
                if (computed >= 0L) {
                    delay = computed;
                }
                AdLogger2.logError(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + minute + StringCipher.decrypt("") + second);
                AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + delay);
                mainHandler.postDelayed(() -> onRefreshTimer(), delay);
                refreshScheduled = true;
                return;
            }
        }
        trySync();
    }

    private void onRefreshTimer() {
        refreshScheduled = false;
        trySync();
    }

    private void markSynced() {
        preferences.putBoolean(StringCipher.decrypt(""), true);
    }

    private void cacheConfig(DetailConfig config) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                preferences.putString(StringCipher.decrypt(""), JSON.toJSONString(config));
            }
        });
    }

    private DetailConfig loadUserConfig() {
        try {
            String json = preferences.getString(StringCipher.decrypt(""));
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JSON.parseObject(json, DetailConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void scheduleRefresh() {
        if (hasStoragePermission || locked) return;
        if (validSession && hasEnteredState) {
            fetchRemoteConfig();
        } else {
            configLoaded = true;
            if (!validSession) {
                ServiceLocator.get(UserService.class).fetchUserInfo(new Listeners.SuccessListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                    }
                });
            }
        }
    }

    private void tryPostSync() {
        if (isExpired()) return;
        if (AppCore.getAppConfig() != null) {
            AdPreloader.with(AppCore.getAppConfig()).preload();
        }
    }

    public boolean isExpired() {
        if (vipFlag != null) {
            return vipFlag;
        }
        return resultCode;
    }

    public DetailConfig getUserConfig() {
        return userConfig;
    }

    public void requestConsent(ConsentCallback listener) {
        if (!TextUtils.isEmpty(token)) {
            ConsentResult result = new ConsentResult();
            result.resultCode = 200;
            result.token = token;
            result.valid = resultCode;
            result.state = retryInterval;
            result.loggedIn = loggedIn;
            listener.onConsent(result);
            return;
        }
        if (!DeviceInfo3.isNetworkConnected(AppCore.getApplication().getApplicationContext())) {
            ConsentResult result = new ConsentResult();
            result.resultCode = -1;
            listener.onConsent(result);
            return;
        }
        addListener(listener);
        requestLoginSync();
    }

    private void addListener(ConsentCallback listener) {
        if (listener == null) return;
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    private void addCallback(DetailCallback listener) {
        if (listener == null) return;
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(listener);
    }

    private void notifyListeners(DetailConfig info) {
        List<DetailCallback> callbacks = pendingCallbacks;
        if (callbacks != null) {
            for (DetailCallback callback : callbacks) {
                callback.onDetail(info);
            }
            pendingCallbacks.clear();
        }
    }

    private void notifyResult(ConsentResult result) {
        if (AppCore.getAppConfig().getSlotConfig() != null) {
            AppCore.getAppConfig().getSlotConfig().fetchConfig(result, new AdSlotConfig.ResultListener() {
                @Override
                public void onResult(boolean applied) {
                    result.enabled = applied;
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            applyResult(result, applied);
                        }
                    });
                }
            });
        } else {
            applyResult(result, null);
        }
    }

    private void applyResult(ConsentResult result, Boolean configReady) {
        storeState(result.token, result.valid, result.state, result.loggedIn, false, configReady);
        ExtraStore.update(result.extra);
        dispatchToListeners(result);
        syncing = false;
    }

    private void dispatchToListeners(ConsentResult result) {
        configLoaded = false;
        List<ConsentCallback> snapshot = listeners;
        if (snapshot != null) {
            for (ConsentCallback callback : snapshot) {
                callback.onConsent(result);
            }
            listeners.clear();
        }
    }

    private void applyUserConfig(DetailConfig config, Boolean configReady) {
        ConfigHolder.getInstance().setConfig(config);
        markSynced();
        String token1 = config.token;
        boolean success = config.valid;
        storeState(token1, success, config.state, config.loggedIn, !success, configReady);
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null && config.account != null) {
            userService.setUserId(config.account.userId);
        }
        dispatchToListeners(config);
        fetching = false;
        if (syncFailed) {
            AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt(""));
            trySync();
        }
    }

    public void trySync() {
        if (locked) return;
        if (hasInitialized) {
            if (isSameDay(System.currentTimeMillis(), lastRefreshMillis)) return;
            hasInitialized = false;
        }
        if (validSession && hasStoragePermission && hasEnteredState) {
            if (fetching) {
                syncFailed = true;
                return;
            }
            AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt(""));
            locked = true;
            new StatisticsReporter(AppCore.getApplication().getApplicationContext()).reportEventSilently(true, new Listeners.SuccessListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt("") + json);
                    userConfig = ConfigParser.parseDetail(json);
                    userConfig.resultCode = 200;
                    reportState(StringCipher.decrypt(""), userConfig.token, userConfig.valid,
                            userConfig.state, userConfig.loggedIn);
                    RemoteConfigLoader.getInstance().addListener(AppCore.getApplication().getApplicationContext(), mobile -> {
                        if (!TextUtils.isEmpty(mobile)) {
                            userConfig.valid = true;
                        }
                        if (AppCore.getAppConfig().getSlotConfig() != null) {
                            AppCore.getAppConfig().getSlotConfig().fetchConfig(userConfig, new AdSlotConfig.ResultListener() {
                                @Override
                                public void onResult(boolean applied) {
                                    userConfig.enabled = applied;
                                    TaskExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dispatchConfig(getUserConfig(), applied);
                                        }
                                    });
                                }
                            });
                        } else {
                            dispatchConfig(getUserConfig(), null);
                        }
                        SuccessStore.logWithFlag(getUserConfig(), mobile);
                    });
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onError(VolleyError e) {
                    AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + e.getMessage());
                    logEvent(StringCipher.decrypt(""), e.getMessage());
                    locked = false;
                    if (retryCount == 0) {
                        retryCount++;
                        AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        trySync();
                    } else {
                        DetailConfig config = new DetailConfig();
                        config.resultCode = 500;
                        notifyListeners(config);
                    }
                }
            });
        }
    }

    private void reportState(String resultCode, String token, boolean valid, int state, boolean loggedIn) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCipher.decrypt(""), resultCode);
            json.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            json.put(StringCipher.decrypt(""), token);
            json.put(StringCipher.decrypt(""), valid);
            json.put(StringCipher.decrypt(""), state);
            json.put(StringCipher.decrypt(""), loggedIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLogger2.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + json.toString());
        EventReporter5.getInstance(AppCore.getApplication()).dispatchEvent(StringCipher.decrypt(""), json);
    }

    private void storeState(String token, boolean valid, int state, boolean loggedIn, boolean validSession, Boolean vipFlag) {
        this.token = token;
        this.resultCode = valid;
        this.retryInterval = state;
        if (loggedIn && (!this.loggedIn || pendingSync)) {
            if (!AppCore.isInitializing()) {
                AdConfigManager.getInstance().fetchConfigFromServer();
                pendingSync = false;
            } else {
                pendingSync = true;
            }
        }
        this.loggedIn = loggedIn;
        this.vipFlag = vipFlag;
        if (!TextUtils.isEmpty(token) && AppCore.getAppConfig() != null) {
            AppCore.getAppConfig().setCurrentToken(token);
        }
        if (validSession) {
            if (!TextUtils.isEmpty(token)) {
                preferences.putString(StringCipher.decrypt(""), token);
            }
            preferences.putBoolean(StringCipher.decrypt(""), valid);
            preferences.putInt(StringCipher.decrypt(""), state);
            preferences.putBoolean(StringCipher.decrypt(""), loggedIn);
            if (vipFlag != null) {
                preferences.putBoolean(StringCipher.decrypt(""), vipFlag);
            }
        }
    }

    public void setForeground(boolean configReady) {
        if (configReady) {
            validSession = true;
            if (configLoaded && hasEnteredState) {
                scheduleRefresh();
            }
            trySync();
        } else {
            hasRetried = true;
            ConsentResult stub = new ConsentResult();
            stub.resultCode = -2;
            dispatchToListeners(stub);
            DetailConfig stubConfig = new DetailConfig();
            stubConfig.resultCode = -2;
            notifyListeners(stubConfig);
        }
    }

    public boolean isSyncing() {
        return preferences.getBoolean(StringCipher.decrypt(""), false);
    }

    public String getToken() {
        return token;
    }

    private void onStateChanged(int state) {
        if (state != 1 && state != 2) {
            if ((state == 3 || state == 4) && !hasEnteredState) {
                hasEnteredState = true;
                if (configLoaded && validSession) {
                    scheduleRefresh();
                }
                trySync();
            }
        } else if (!hasStoragePermission) {
            hasStoragePermission = true;
            trySync();
        }
    }

    public void postStateChanged(int state) {
        TaskExecutor.runOnMainThread(() -> onStateChanged(state));
    }

    private boolean isSameDay(long first, long second) {
        SimpleDateFormat format = new SimpleDateFormat(StringCipher.decrypt(""));
        return format.format(Long.valueOf(first)).equals(format.format(Long.valueOf(second)));
    }

    private void logEvent(String eventName, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCipher.decrypt(""), eventName);
            if (detail == null) {
                detail = StringCipher.decrypt("");
            }
            json.put(StringCipher.decrypt(""), detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLogger2.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + json.toString());
        EventReporter5.getInstance(AppCore.getApplication()).dispatchEvent(StringCipher.decrypt(""), json);
    }

    private void requestLoginSync() {
        if (syncing) return;
        syncing = true;
        new RetryManager(AppCore.getApplication().getApplicationContext()).load(new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt("") + json);
                ConsentResult result = ConfigParser.parseItem(json);
                result.resultCode = 200;
                String token = result.token;
                boolean success = result.valid;
                reportState(StringCipher.decrypt(""), token, success, result.state, result.loggedIn);
                if (RuntimeChecker.checker.isReady()) {
                    notifyResult(result);
                } else {
                    RemoteConfigLoader.getInstance().addListener(AppCore.getApplication().getApplicationContext(), options -> {
                        if (!TextUtils.isEmpty(options)) {
                            result.valid = true;
                        }
                        notifyResult(result);
                    });
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + e.getMessage());
                logEvent(StringCipher.decrypt(""), e.getMessage());
                if (failCount == 0) {
                    failCount++;
                    AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    syncing = false;
                    requestLoginSync();
                } else {
                    ConsentResult result = new ConsentResult();
                    result.resultCode = 500;
                    dispatchToListeners(result);
                    syncing = false;
                }
            }
        });
    }

    public void loadCachedState() {
        if (!cachedStateLoaded) {
            String savedToken = preferences.getString(StringCipher.decrypt(""));
            boolean savedValid = preferences.getBoolean(StringCipher.decrypt(""), true);
            token = savedToken;
            resultCode = savedValid;
            retryInterval = preferences.getInt(StringCipher.decrypt(""));
            loggedIn = preferences.getBoolean(StringCipher.decrypt(""));
            if (preferences.contains(StringCipher.decrypt(""))) {
                vipFlag = preferences.getBoolean(StringCipher.decrypt(""));
            }
            cachedStateLoaded = true;
        }
        if (!TextUtils.isEmpty(token) && AppCore.getAppConfig() != null) {
            AppCore.getAppConfig().setCurrentToken(token);
        }
    }

    private void fetchRemoteConfig() {
        if (fetching) return;
        fetching = true;
        new StatisticsReporter(AppCore.getApplication().getApplicationContext()).reportEventSilently(false, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt("") + json);
                DetailConfig info = ConfigParser.parseDetail(json);
                info.resultCode = 200;
                String token = info.token;
                boolean success = info.valid;
                reportState(StringCipher.decrypt(""), token, success, info.state, info.loggedIn);
                RemoteConfigLoader.getInstance().addListener(AppCore.getApplication().getApplicationContext(), chId -> {
                    if (!TextUtils.isEmpty(chId)) {
                        info.valid = true;
                    }
                    if (AppCore.getAppConfig().getSlotConfig() != null) {
                        AppCore.getAppConfig().getSlotConfig().fetchConfig(info, new AdSlotConfig.ResultListener() {
                            @Override
                            public void onResult(boolean applied) {
                                info.enabled = applied;
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyUserConfig(info, applied);
                                    }
                                });
                            }
                        });
                    } else {
                        applyUserConfig(info, null);
                    }
                });
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + e.getMessage());
                logEvent(StringCipher.decrypt(""), e.getMessage());
                ConsentResult result = new ConsentResult();
                result.resultCode = 500;
                dispatchToListeners(result);
                fetching = false;
                if (syncFailed) {
                    trySync();
                }
            }
        });
    }

    public void submit(String code, SubmitCallback callback) {
        Application application = AppCore.getApplication();
        if (application == null) return;
        if (statisticsReporter == null) {
            statisticsReporter = new StatisticsReporter2(application);
        }
        statisticsReporter.report(code, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                SuccessStore.markResult(code, true);
                SubmitCallback listener = callback;
                if (listener != null) {
                    listener.onResult(true, "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                SuccessStore.markResult(code, false);
                SubmitCallback listener = callback;
                if (listener != null) {
                    listener.onResult(false, e.getMessage());
                }
            }
        });
    }

    public void sendStatus(int status) {
        Application application = AppCore.getApplication();
        if (application == null) return;
        new RetryManager(application).sendStatus(status);
    }

    public void sendEvent(int type, String data) {
        Application application = AppCore.getApplication();
        if (application == null) return;
        DetailConfig config = userConfig;
        if (config != null) {
            List<String> allowed = config.allowedTypes;
            // types outside the configured list are only recorded locally
            if (allowed != null && !allowed.isEmpty()
                    && !userConfig.allowedTypes.contains(String.valueOf(type))) {
                AdLogger2.logError(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + type + StringCipher.decrypt(""));
                SuccessStore.recordEvent(type, data, true, false);
                return;
            }
        }
        new RetryManager(application).sendEvent(type, data);
    }

    public void requestSync(int state, DetailCallback listener) {
        if (hasInitialized) {
            listener.onDetail(userConfig);
        } else if (!DeviceInfo3.isNetworkConnected(AppCore.getApplication().getApplicationContext())) {
            DetailConfig info = loadUserConfig();
            if (info == null) {
                info = new DetailConfig();
                info.resultCode = -1;
            }
            listener.onDetail(info);
        } else if (hasRetried) {
            DetailConfig info = new DetailConfig();
            info.resultCode = -2;
            listener.onDetail(info);
        } else {
            addCallback(listener);
            postStateChanged(state);
        }
    }

}
