/*
 * Keeps the app-wide state of whether the app has been made unusable or the user must log out, and
 * holds screens back on it. The single instance loads the flags from persisted storage.
 * requestCheck answers each LoadListener at once, or parks it until handleResponse delivers the
 * server result; handleResponse then stores the new flags, shows the matching notice screen and
 * releases the parked listeners. When popups are allowed, register and clearPending hold back a
 * privacy dialog request or deferred listeners until clearPending is called. Every method except
 * the constructor runs inside a timer that prints the elapsed milliseconds only when they exceed a
 * fixed constant.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.AppUnusableNoticeActivity;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeManager {
    private static final String TAG = StringCipher.decrypt("");
    /**
     * Created lazily by getInstance; all callers share this one object and its flags and lists.
     */
    private static NoticeManager instance;
    private boolean unusable = false;
    private boolean logoutRequired;
    private boolean allowPopup;
    /**
     * Listeners parked by requestCheck while no server response has arrived; handleResponse or a
     * failed response empties the list.
     */
    private List<LoadListener> waitingCallbacks;
    /**
     * Listeners that got a true result while popups are allowed; clearPending later calls
     * onComplete on them or simply drops them.
     */
    private List<LoadListener> deferredCallbacks;
    private DetailConfig response;
    /**
     * The activity and privacy callback recorded by register, used and then cleared by
     * clearPending.
     */
    private Activity activity;
    private DialogCallback pendingCallback;

    /**
     * 是否已经弹出过停用或注销提示
     */
    private boolean noticeShown = false;

    /**
     * Reads the three persisted flags, each defaulting to false, so on a first run the app is
     * neither blocked nor asking for logout.
     */
    private NoticeManager() {
        unusable = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""))
                .getBoolean(StringCipher.decrypt(""), false);
        TimeStore2 timeStore2 = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
        logoutRequired = timeStore2
                .getBoolean(StringCipher.decrypt(""), false);
        allowPopup = timeStore2
                .getBoolean(StringCipher.decrypt(""), false);
        // Both lists are synchronized wrappers, so single add and clear calls from different
        // threads are serialized.
        waitingCallbacks = Collections.synchronizedList(new ArrayList<LoadListener>());
        deferredCallbacks = Collections.synchronizedList(new ArrayList<LoadListener>());
    }

    public static NoticeManager getInstance() {
long start=System.currentTimeMillis();try {
{
        // Checks twice, once without and once inside the class lock, so two threads racing on the
        // first call do not create two instances.
        if (instance == null) {
            synchronized (NoticeManager.class) {
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }
} finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    /**
     * 查询页面检测项
     */
    public void requestCheck(LoadListener listener) {
long start=System.currentTimeMillis();try {
        AdLogger2.log(TAG, StringCipher.decrypt("") + unusable);
        // The unusable state is checked first and wins: with both flags set, only the unusable
        // notice is shown.
        if (unusable) {
            showUnusableNotice();
            listener.onResult(true);
            return;
        }
        if (logoutRequired) {
            if (allowPopup) {
                // The listener is kept for clearPending and is also answered true right away on
                // the next lines.
                deferredCallbacks.add(listener);
            }
            showLogoutTip();
            listener.onResult(true);
            return;
        }
        // In test mode the check is skipped and the listener is told nothing blocks.
        if (AppCore.isTestMode()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            listener.onResult(false);
            return;
        }
        Context context = AppCore.getApplication().getApplicationContext();
        //未收到回包
        if (DeviceInfo3.isNetworkConnected(context) && response == null) {
            //未同意用户使用声明，可能隐私弹框弹出时，会在此等待
            if (!PrivacyManager.getInstance().isAgreed()) {
                // Only parked when there is network, no response yet, and privacy not agreed;
                // offline, or once a response exists, the listener gets false at once.
                waitingCallbacks.add(listener);
                AdLogger2.log(TAG, StringCipher.decrypt(""));
                return;
            }
        }
        AdLogger2.log(TAG, StringCipher.decrypt(""));
        listener.onResult(false);
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    public boolean isNoticeShown() {
long start=System.currentTimeMillis();try {
        return noticeShown;
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    /**
     * 保存查询配置
     */
    public void configure(boolean logoutRequired, boolean allowPopup, long updateTime) {
long start=System.currentTimeMillis();try {
        // Updates the in-memory flags and persists them together with the update time through
        // LogoutConfigManager.
        this.logoutRequired = logoutRequired;
        this.allowPopup = allowPopup;
        LogoutConfigManager.getInstance(AppCore.getApplication()).saveFlags(logoutRequired, allowPopup, updateTime);
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    /**
     * 是否已经弹出过弹窗
     */
    public void setNoticeShown(boolean noticeShown) {
long start=System.currentTimeMillis();try {
        this.noticeShown = noticeShown;
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    /**
     * 清除挂起的调用并释放资源
     *
     * @param allow 是否触发回调
     */
    public void clearPending(boolean allow) {
long start=System.currentTimeMillis();try {
        if (allow) {
            // With a registered activity, the privacy dialog is requested again and the deferred
            // listeners are dropped without onComplete; otherwise each deferred listener is
            // completed.
            if (activity != null) {
                PrivacyManager.getInstance().requestPrivacy(activity, pendingCallback);
            } else {
                for (LoadListener listener : deferredCallbacks) {
                    listener.onComplete();
                }
            }
        }
        // Runs whether or not allow is set, so every call discards the deferred listeners and the
        // registered activity and callback.
        deferredCallbacks.clear();
        activity = null;
        pendingCallback = null;
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    /**
     * 注册是否需要弹出隐私
     *
     * @param activity activity
     * @param callback privacy callback
     */
    public void register(Activity activity, DialogCallback callback) {
long start=System.currentTimeMillis();try {
        // Records nothing while the app is unusable or popups are not allowed, leaving any earlier
        // registration unchanged.
        if (unusable) {
            return;
        }
        if (!allowPopup) {
            return;
        }
        this.activity = activity;
        pendingCallback = callback;
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    /**
     * 是否阻断隐私弹出
     */
    public boolean isBlocked() {
long start=System.currentTimeMillis();try {
{
        // True when either flag is set, meaning a notice takes priority over the privacy popup.
        return unusable || logoutRequired;
    }
} finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    //检测结果回调
    public void handleResponse(DetailConfig response) {
long start=System.currentTimeMillis();try {
        AdLogger2.log(TAG, StringCipher.decrypt(""));
        // A missing or non-200 response releases parked listeners with false and leaves the stored
        // flags and earlier response untouched.
        if (response == null || response.resultCode != 200) {
            notifyWaiting(false);
            AdLogger2.log(TAG, StringCipher.decrypt("") + (response == null ? null : response.resultCode));
            return;
        }
        // Must be assigned before updateSettings, which reads the notice title and content from
        // this field.
        this.response = response;
        // applyResponse runs before the check below, so the allowPopup tested there is already the
        // value from this response.
        updateSettings(response.unusable);
        applyResponse(response);

        //有等待的回调时，按结果弹出提示并通知
        if (waitingCallbacks != null && waitingCallbacks.size() > 0) {
            // A notice screen is opened here only when listeners were parked; otherwise the new
            // flags just take effect on the next requestCheck.
            if (response.unusable) {
                showUnusableNotice();
            } else if (response.logoutRequired) {
                if (allowPopup) {
                    for (LoadListener loadListener : waitingCallbacks) {
                        deferredCallbacks.add(loadListener);
                    }
                }
                showLogoutTip();
            }
            // Parked listeners get true when either notice applies; for example unusable=false and
            // logoutRequired=true gives true.
            notifyWaiting(response.unusable || response.logoutRequired);
        }
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    private void notifyWaiting(boolean flag) {
long start=System.currentTimeMillis();try {
        // Answers every parked listener with the same flag, then empties the list so none is
        // answered twice.
        for (LoadListener loadListener : waitingCallbacks) {
            loadListener.onResult(flag);
        }
        waitingCallbacks.clear();
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    private void showUnusableNotice() {
long start=System.currentTimeMillis();try {{
        AdLogger2.log(TAG, StringCipher.decrypt(""));
        // Marks the notice as shown before starting the screen from the application context.
        noticeShown = true;
        AppUnusableNoticeActivity.start(AppCore.getApplication());
    }} finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    private void updateSettings(boolean unable) {
long start=System.currentTimeMillis();try {
        this.unusable = unable;
        TimeStore2 timeStore = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
        // Stores the unusable flag together with the notice title and content taken from the
        // stored response.
        timeStore.putBoolean(StringCipher.decrypt(""), unable);
        timeStore.putString(StringCipher.decrypt(""), response.noticeTitle);
        timeStore.putString(StringCipher.decrypt(""), response.noticeContent);
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    private void applyResponse(DetailConfig response) {
long start=System.currentTimeMillis();try {
        boolean logoutRequired = response.logoutRequired;
        boolean allowPopup = response.allowPopup;
        Long updateTime = response.updateTime;
        // A missing update time is stored as 0.
        configure(logoutRequired, allowPopup, updateTime != null ? updateTime : 0);
    } finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}

    private void showLogoutTip() {
long start=System.currentTimeMillis();try {{
        AdLogger2.log(TAG, StringCipher.decrypt(""));
        // Same pattern as showUnusableNotice, opening the logout tip screen instead.
        noticeShown = true;
        LogoutTipActivity.start(AppCore.getApplication());
    }} finally {
if((System.currentTimeMillis() - start)>1745567732362L){
System.out.println((System.currentTimeMillis() - start) + "");
}
}
}
}
