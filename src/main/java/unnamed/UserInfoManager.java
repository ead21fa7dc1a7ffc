/*
 * Keeps one in-memory UserInfo and fills it from a config fetch through ReportClient, from a login
 * event, or from a copy cached as JSON in an MMKV store. getUserInfoAsync is the main entry: the
 * first caller starts a fetch, or reuses a recent cached copy when config is not enabled, and
 * later callers wait in successCallbacks and errorCallbacks. applyUserInfo or onLoginError then
 * notifies the waiters and empties both queues. loginCallbacks are told of each success or
 * failure, and refreshIfPending re-fetches once after a cached copy was used.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserInfoManager {

    private static final String MMKV_STORE_NAME = StringCipher.decrypt("");
    private static final String CTIME_KEY = StringCipher.decrypt("");
    private static final String CURRENT_TIMESTAMP_KEY = StringCipher.decrypt("");
    private static final String USER_INFO_KEY = StringCipher.decrypt("");
    private static final String LAST_LOGIN_TIME_KEY = StringCipher.decrypt("");

    /**
     * Every network call of this class goes through this one client.
     */
    private final ReportClient requester;
    /**
     * Waiters of the getUserInfoAsync request now in flight; while this list or errorCallbacks is
     * non-empty, new calls join the queue instead of fetching again.
     */
    private final List<Listeners.SuccessListener<UserInfo>> successCallbacks;
    private final List<Listeners.ErrorListener> errorCallbacks;
    /**
     * Loaded from the store in the constructor and replaced only by a non-zero value in saveCtime;
     * getCurrentTimeStamp falls back to it.
     */
    private long cachedCtime;
    /**
     * Zero means unset; only setCurrentTimeStamp changes it after construction, and it ignores
     * zero.
     */
    private long currentTimeStamp;

    /**
     * Null until a fetch, a login event or a cache restore succeeds; requestWithParam and
     * requestWithKeyValue refuse to send while it is null.
     */
    private UserInfo userInfo;
    /**
     * Set when a fetch fails with no usable cache, so addLoginCallback fails at once;
     * getUserInfoAsync clears it before each new fetch.
     */
    private boolean loginFailed = false;
    /**
     * Marks that getUserInfoAsync served a cached copy; refreshIfPending reads and clears it.
     */
    private boolean cachedLoginUsed = false;

    /**
     * Mirrors of the user's bind flags; applyUserInfo and restoreUserFromJson overwrite both,
     * while handleUserJson and handleLoginWithCallback can only set the Weixin flag to true.
     */
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * Entries are added in addLoginCallback and never removed here, so each registered callback
     * hears every later success or failure.
     */
    private List<ResultCallback3<UserInfo>> loginCallbacks;

    /**
     * Seeds both timestamps from the store, so values saved in an earlier run are usable before
     * any network call returns.
     */
    public UserInfoManager(Context context) {
        this.requester = new ReportClient(context);
        this.successCallbacks = new CopyOnWriteArrayList<>();
        this.errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV store = KeyValueStore2.getStore(StringCipher.decrypt(""));
        this.cachedCtime = store.decodeLong(StringCipher.decrypt(""));
        this.currentTimeStamp = store.decodeLong(StringCipher.decrypt(""));
        this.loginCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Success path of the fetch that getUserInfoAsync starts; skipSync is false, so the fresh user
     * is persisted and the sync steps in applyUserInfo run.
     */
    private void applyUserInfoJson(JSONObject response) {
        long startTime = System.currentTimeMillis();
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(info, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success path of loginByAccount: replaces userInfo, saves it and its ctime, but notifies no
     * listener and leaves bindAliFlag unchanged.
     */
    private void handleUserJson(JSONObject response) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoAsync(userInfo);
        //保存ctime
        saveCtime(userInfo.getCtime());

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success path of refreshIfPending; a null parse keeps the current user. Only the timestamp
     * goes to TimeStore: the JSON and ctime are not re-saved and no listener is called.
     */
    private void restoreUserFromJson(JSONObject response) {
        long startTime = System.currentTimeMillis();
        UserInfo restored = JSON.parseObject(response.toString(), UserInfo.class);
        if (restored != null) {
            userInfo = restored;
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            TimeStore.saveCurrentTimeStamp(userInfo.getCurrentTimeStamp());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null when nothing is stored, when parsing throws, or when the stored device id
     * differs from the current channel; an empty device id is accepted.
     */
    private UserInfo loadCachedUserInfo() {
        long startTime = System.currentTimeMillis();
        try {
            MMKV defaultMMKV = KeyValueStore2.getStore(MMKV_STORE_NAME);
            String content = defaultMMKV.decodeString(USER_INFO_KEY);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            UserInfo userInfo = JSON.parseObject(content, UserInfo.class);
            // 与当前渠道号一致，则认为是对的
            if (TextUtils.isEmpty(userInfo.getDeviceId()) || userInfo.getDeviceId().equals(AppCore.getSafeChannel(AppCore.getApplication()))) {
                // The cached copy's timestamp is replaced by the local clock at load time instead
                // of the value that was saved.
                userInfo.setCurrentTimeStamp(System.currentTimeMillis());
                return userInfo;
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Fetch failure path: a usable cached copy is applied with skipSync true and counts as
     * success; otherwise the failure goes to every error callback and every login callback.
     */
    private void onLoginError(final VolleyError error) {
        long startTime = System.currentTimeMillis();
        UserInfo cached = loadCachedUserInfo();
        if (cached != null) {
            applyUserInfo(cached, true);
        } else {
            loginFailed = true;
            // With no user available, the sync manager is switched out of foreground, the opposite
            // of what applyUserInfo does.
            SyncManager.getInstance().setForeground(false);

            for (Listeners.ErrorListener listener : errorCallbacks) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            if (loginCallbacks != null) {
                for (ResultCallback3<UserInfo> callback : loginCallbacks) {
                    callback.onFail(error.getMessage());
                }
            }
        }
        // Emptying both queues reopens getUserInfoAsync; if they stayed non-empty, every later
        // call would queue and no new fetch would start.
        successCallbacks.clear();
        errorCallbacks.clear();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A zero ctime is ignored, so a response without one does not overwrite the stored value.
     */
    private void saveCtime(long ctime) {
        long startTime = System.currentTimeMillis();
        if (ctime == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        cachedCtime = ctime;
        MMKV store = KeyValueStore2.getStore(MMKV_STORE_NAME);
        store.encode(CTIME_KEY, cachedCtime);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stamps the current channel into the object before saving, so loadCachedUserInfo accepts it
     * later on the same channel. The write happens on TaskExecutor, and the object is serialized
     * when the task runs, not when this method is called.
     */
    private void saveUserInfoAsync(UserInfo info) {
        long startTime = System.currentTimeMillis();
        // This mutates the passed object, which in every caller here is also the live userInfo.
        info.setDeviceId(AppCore.getSafeChannel(AppCore.getApplication()));
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long innerStart = System.currentTimeMillis();
                MMKV defaultMMKV = KeyValueStore2.getStore(StringCipher.decrypt(""));
                defaultMMKV.encode(StringCipher.decrypt(""), JSON.toJSONString(info));
                // The second entry records when the background write ran.
                defaultMMKV.encode(StringCipher.decrypt(""), System.currentTimeMillis());
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1745567732433L) {
                    System.out.println(innerElapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same steps as handleUserJson, then the parsed user is handed to the caller's listener; the
     * queued getUserInfoAsync waiters are not notified.
     */
    private void handleLoginWithCallback(Listeners.SuccessListener listener, JSONObject response) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoAsync(userInfo);
        //保存ctime
        saveCtime(userInfo.getCtime());

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (listener != null) {
            listener.onResponse(userInfo);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Shared success path. skipSync true, used for cached copies, skips the TimeStore write,
     * AdLoadManager2 setup and re-saving, which a fresh result needs. With a null info no success
     * listener runs, but the queues are still cleared and login callbacks still get onSuccess with
     * null.
     */
    private void applyUserInfo(UserInfo info, boolean skipSync) {
        long startTime = System.currentTimeMillis();
        userInfo = info;
        if (userInfo != null) {
            SyncManager.getInstance().setForeground(true);
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            if (!skipSync) {
                TimeStore.saveCurrentTimeStamp(userInfo.getCurrentTimeStamp());
                AdLoadManager2.initialize();
                saveCtime(userInfo.getCtime());
                saveUserInfoAsync(userInfo);
            }

            // Runs for cached and fresh users alike, once a user is known.
            DeviceIdManager.getInstance().flushPendingId();

            // Every caller queued while the request was in flight gets the same instance.
            for (Listeners.SuccessListener<UserInfo> userInfoListener : successCallbacks) {
                if (userInfoListener != null) {
                    userInfoListener.onResponse(userInfo);
                }
            }
        }

        successCallbacks.clear();
        errorCallbacks.clear();

        if (loginCallbacks != null) {
            for (ResultCallback3<UserInfo> loginCallback : loginCallbacks) {
                loginCallback.onSuccess(userInfo);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Wraps the JSON text in a one-entry map for submitParams. With no user yet it fails at once,
     * so errorListener must then be non-null.
     */
    public void requestWithParam(String json, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringCipher.decrypt("")));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), json);
        requester.submitParams(params, listener, errorListener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Answers at once when the outcome is already known (user present, or loginFailed); otherwise
     * the callback waits for applyUserInfo or onLoginError.
     */
    public void addLoginCallback(ResultCallback3<UserInfo> callback) {
        long startTime = System.currentTimeMillis();
        if (userInfo != null) {
            callback.onSuccess(userInfo);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loginFailed) {
            callback.onFail(StringCipher.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loginCallbacks != null) {
            loginCallbacks.add(callback);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A user already in memory is returned at once with no network call; otherwise this call
     * either starts the request or joins the one in progress.
     */
    public void getUserInfoAsync(final Listeners.SuccessListener<UserInfo> successListener,
                                 final Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // 如果已经有用户信息，直接返回
        if (userInfo != null) {
            if (successListener != null) {
                successListener.onResponse(userInfo);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 避免重复请求，检查是否已有请求在进行中
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (successListener != null) {
                successCallbacks.add(successListener);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }

            // The cache shortcut is taken only when config is not enabled; otherwise a fetch
            // always runs.
            if (!AppCore.isConfigEnabled()) {
                UserInfo cached = loadCachedUserInfo();
                MMKV defaultMMKV = KeyValueStore2.getStore(MMKV_STORE_NAME);
                long lastLoginTime = defaultMMKV.decodeLong(LAST_LOGIN_TIME_KEY);
                // The window is 30 * 60 * 1000 = 1,800,000 ms: a copy saved 20 minutes ago
                // (1,200,000 ms) is used, one saved 40 minutes ago (2,400,000 ms) falls through to
                // a fetch.
                if (cached != null && (System.currentTimeMillis() - lastLoginTime < 30 * 60 * 1000)) {
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    cachedLoginUsed = true;
                    // Served from cache without re-saving; refreshIfPending later pulls a fresh
                    // copy because cachedLoginUsed is now set.
                    applyUserInfo(cached, true);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1745567732434L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
            // Cleared before the fetch so callbacks added meanwhile are queued instead of failing
            // from an earlier attempt.
            loginFailed = false;
            // Either callback empties the queues it was started with, so exactly one of them ends
            // this request.
            requester.fetchConfig(response -> applyUserInfoJson(response), error -> onLoginError(error));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
        } else {
            // 请求进行中，回调加入等待队列
            if (successListener != null) {
                successCallbacks.add(successListener);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }
            AdLogger2.log(null, StringCipher.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Changes only the in-memory user and flag; nothing is written to the store, and an empty id
     * or missing user leaves all state as it was.
     */
    public void setAliUserId(String alipayUserId) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(alipayUserId) && userInfo != null) {
            userInfo.setAliUserId(alipayUserId);
            userInfo.setBindAliFlag(true);
            bindAliFlag = true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Prefers a timestamp set by setCurrentTimeStamp and falls back to cachedCtime: with
     * currentTimeStamp 0 and cachedCtime 5000, it returns 5000.
     */
    public long getCurrentTimeStamp() {
        long startTime = System.currentTimeMillis();
        if (currentTimeStamp > 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return currentTimeStamp;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
        return cachedCtime;
    }

    /**
     * Runs at most one refresh per cached login: the flag is cleared before the request, so
     * repeated calls don't duplicate it, and a failed refresh is dropped without retry.
     */
    public void refreshIfPending() {
        long startTime = System.currentTimeMillis();
        if (cachedLoginUsed) {
            cachedLoginUsed = false;
            requester.fetchConfig(response -> restoreUserFromJson(response), new Listeners.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long innerStart = System.currentTimeMillis();
                    long innerElapsed = System.currentTimeMillis() - innerStart;
                    if (innerElapsed > 1745567732434L) {
                        System.out.println(innerElapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the last non-zero ctime seen, or the value loaded at construction.
     */
    public long getCachedCtime() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
        return cachedCtime;
    }

    public boolean isAliBound() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
        return bindAliFlag;
    }

    /**
     * Same shape as requestWithParam: a one-entry map sent through submitParams, refused while no
     * user is loaded.
     */
    public void requestWithKeyValue(String param, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringCipher.decrypt("")));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), param);
        requester.submitParams(params, listener, errorListener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A null trackData fails at once. Missing details leave both strings empty. submitEvent
     * receives the subtitle first and the label second, followed by the record's title and URL.
     */
    public void loginWithCredentials(PageRecord trackData, final Listeners.SuccessListener<UserInfo> successListener, final Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        if (trackData == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(StringCipher.decrypt("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        String from = "", linkId = "";
        PageRecord.PageDetails details = trackData.getDetails();
        if (details != null) {
            from = details.getLabel();
            linkId = details.getSubtitle();
        }
        String loginBody = from;
        String loginId;
        loginId = linkId;
        // Success runs handleLoginWithCallback, so only this caller's listener hears of the new
        // user; failures are logged and passed on.
        requester.submitEvent(loginId, loginBody, trackData.getTitle(), trackData.getUrl(), response -> handleLoginWithCallback(successListener, response), error -> {
            long innerStart = System.currentTimeMillis();
            AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + error.getMessage());
            if (errorListener != null) {
                errorListener.onError(error);
            }
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1745567732434L) {
                System.out.println(innerElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Zero is ignored, so getCurrentTimeStamp keeps falling back to cachedCtime until a real value
     * arrives; a non-zero value is kept in memory and saved to the store.
     */
    public void setCurrentTimeStamp(long timestamp) {
        long startTime = System.currentTimeMillis();
        if (timestamp == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        currentTimeStamp = timestamp;
        MMKV store = KeyValueStore2.getStore(MMKV_STORE_NAME);
        store.encode(CURRENT_TIMESTAMP_KEY, currentTimeStamp);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * May be null before login or after a failed fetch with no cache.
     */
    public UserInfo getUserInfo() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
        return userInfo;
    }

    /**
     * A standalone query: the parsed user goes only to the listener and does not replace userInfo
     * or touch the store. Parsing is skipped when there is no success listener, and the warning is
     * logged only when an error listener exists.
     */
    public void fetchUserInfo(Listeners.SuccessListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        requester.fetchUserInfo(response -> {
            long innerStart = System.currentTimeMillis();
            if (successListener != null) {
                UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
                successListener.onResponse(info);
            }
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1745567732434L) {
                System.out.println(innerElapsed + "");
            }
        }, error -> {
            long innerStart = System.currentTimeMillis();
            if (errorListener != null) {
                AdLogger2.logWarn(StringCipher.decrypt(""), StringCipher.decrypt("") + error.getMessage());
                errorListener.onError(error);
            }
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1745567732434L) {
                System.out.println(innerElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Skipped entirely once bindWeixinFlag is set. On success handleUserJson updates state; on
     * failure the error is only logged, since no listener is passed in.
     */
    public void loginByAccount(String employerCode, String partnerCode, String loginId, String pageUrl) {
        long startTime = System.currentTimeMillis();
        // 已绑定微信，直接返回
        if (bindWeixinFlag) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732434L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        String loginBody = employerCode;
        String linkId = partnerCode;
        String title = loginId;
        String url = pageUrl;
        // The four arguments go to submitEvent in the order they were received.
        requester.submitEvent(loginBody, linkId, title, url, response -> handleUserJson(response), error -> {
            long innerStart = System.currentTimeMillis();
            AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + error.getMessage());
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1745567732434L) {
                System.out.println(innerElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Once handleUserJson sets it to true, it stays true until applyUserInfo or
     * restoreUserFromJson copies the user's flag again.
     */
    public boolean isBindWeixin() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732434L) {
            System.out.println(elapsed + "");
        }
        return bindWeixinFlag;
    }
}
