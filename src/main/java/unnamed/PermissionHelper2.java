/*
 * Lazily created singleton that guards a runtime permission request. If access is already granted,
 * requestPermission runs onSuccess at once. If a stored last request time is under a day old, it
 * runs onFailed and shows a tip dialog. Otherwise it persists the request time, schedules a
 * message through DelayedTipPresenter and asks through PermissionUtils, and either result cancels
 * that scheduled message via flush before the caller's callback runs. firstRequestTime and
 * lastRequestTime are read from TimeStore2 once, when the instance is built, and afterwards change
 * only through saveRequestTime.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper2 {
    private static PermissionHelper2 INSTANCE;
    
    private static final String TAG = StringDecoder.decrypt("");
    private long firstRequestTime;
    private long lastRequestTime;
    /**
     * Holds the message scheduled by recordRequest until flush cancels it.
     */
    private DelayedTipPresenter storage;
    
    // 一天的毫秒数
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    
    /**
     * Runs only on the first getInstance call, so stored times are loaded once per process.
     */
    private PermissionHelper2() {
        // 初始化本地存储
        final TimeStore2 timeStore = new TimeStore2(AppContext.getApplication(), StringDecoder.decrypt(""));
        firstRequestTime = timeStore.getLong(StringDecoder.decrypt(""));
        lastRequestTime = timeStore.getLong(StringDecoder.decrypt(""));
        storage = new DelayedTipPresenter();
    }

    /**
     * Static entry point so the anonymous denial callback can reach the private dialog method.
     */
    public static void showPermissionTip(PermissionHelper2 c, Activity activity, String message) {
        c.showTipDialog(activity, message);
    }

    /**
     * 显示权限设置提示
     */

    private void showTipDialog(Activity activity, String message) {
        new PermissionTipDialog(activity).show(StringDecoder.decrypt(""), message, new Runnable() {
            @Override
            public void run() {
                // 确认回调：弹出提示并跳转
                ToastUtils.showLong(StringDecoder.decrypt(""));
                
                // The action and Uri scheme are decoded strings, and the app's own package name is
                // the scheme-specific part. The new-task flag is added before the activity is
                // started.
                final Intent intent = new Intent(StringDecoder.decrypt(""));
                final Uri uri = Uri.fromParts(StringDecoder.decrypt(""), activity.getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }, new Runnable() {
            // The cancel action does nothing.
            @Override
            public void run() {
            }
        });
    }
    
    // 获取单例
    public static PermissionHelper2 getInstance() {
        // The instance is built under the class lock, and the second null check stops two threads
        // from each building one.
        if (INSTANCE == null) {
            synchronized (PermissionHelper2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PermissionHelper2();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 请求权限
     */
    public void requestPermission(Activity activity, String message, Runnable onSuccess, Runnable onFailed) {
        // Both the device and the app's target must be API 33 or higher for this pair to apply,
        // and either permission being granted counts as success.
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
                // 已经有权限，直接执行成功回调
                onSuccess.run();
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
                // 已经有权限，直接执行成功回调
                onSuccess.run();
                return;
            }
        }

        // 确保在显示对话框前有默认消息
        final String tipMessage = TextUtils.isEmpty(message) ? StringDecoder.decrypt("") : message;

        // 检查是否处于禁止弹框的时间窗口内
        if (lastRequestTime != 0 && 
            (System.currentTimeMillis() - lastRequestTime) < ONE_DAY_MILLIS) {
            // Example: a request 20 hours ago gives 72,000,000 ms, below 86,400,000, so the code
            // fails fast here. A lastRequestTime of 0 skips this window.
            AdLogger2.log(TAG, StringDecoder.decrypt(""));
            
            // 直接执行失败回调
            onFailed.run();
            
            // 显示引导设置弹框
            showTipDialog(activity, tipMessage);
            return;
        }
        
        // 保存请求时间
        saveRequestTime(StringDecoder.decrypt(""));

        // 记录请求
        recordRequest(tipMessage);

        // 记录请求权限的时间
        final long requestStartTime = System.currentTimeMillis();
        String[] permissions;
        // The same API 33 test as above picks which permissions are requested, so the grant check
        // and the request stay in step.
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            permissions = new String[]{
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
            };
        } else {
            permissions = PermissionConstants.getPermissions(StringDecoder.decrypt(""));
        }

        PermissionUtils.permission(permissions)
            .rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                    // Each rationale prompt is answered by requesting again.
                    shouldRequest.again(true);
                }
            })
            .callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    // Cancels the message scheduled by recordRequest before the caller's success
                    // code runs.
                    flush();
                    
                    onSuccess.run();
                }
                
                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    flush();
                    
                    //处理权限拒绝情况
                    final boolean hasDenied = denied != null && !denied.isEmpty();
                    final boolean hasDeniedForever = deniedForever != null && !deniedForever.isEmpty();
                    // The settings tip appears only when both lists are non-empty and the answer
                    // came within 500 ms of requestStartTime. Example: a denial after 300 ms shows
                    // it, and one after 800 ms does not.
                    if (hasDenied && hasDeniedForever) {
                        //请求后500毫秒内即被拒绝，视为系统直接拒绝
                        if (System.currentTimeMillis() - requestStartTime < 500) {
                            // 显示引导设置弹框
                            showPermissionTip(PermissionHelper2.this, activity, tipMessage);
                        }
                    }
                    
                    // Runs on every denial, whether or not the tip was shown.
                    onFailed.run();
                }
            })
            .theme(ScreenUtils::setFullScreen)
            .request();
    }
    
    public void flush() {
        // 取消任何可能正在进行的延迟操作
        storage.cancel();
    }
    
    // 获取存储的时间戳
    public long getStoredTime(String key) {
        // A new TimeStore2 is opened on each call and does not read the cached fields.
        final TimeStore2 timeStore = new TimeStore2(AppContext.getApplication(), StringDecoder.decrypt(""));
        return timeStore.getLong(key);
    }
    
    public void recordRequest(String message) {
        // 使用调度器添加新任务
        storage.schedule(message);
    }
    
    /**
     * The time is always persisted under requestType, but it updates an in-memory field only when
     * the key equals one of the two decoded keys.
     */
    public void saveRequestTime(String requestType) {
        // 记录当前系统时间戳
        final long currentTime = System.currentTimeMillis();
        final TimeStore2 timeStore = new TimeStore2(AppContext.getApplication(), StringDecoder.decrypt(""));
        timeStore.putLong(requestType, currentTime);
        
        // 更新内存中的时间
        if (StringDecoder.decrypt("").equals(requestType)) {
            firstRequestTime = currentTime;
        } else if (StringDecoder.decrypt("").equals(requestType)) {
            lastRequestTime = currentTime;
        }
    }

    public void reportState(Context context) {
        // Below API 23 (M), it logs and posts state 1. Otherwise it posts state 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AdLogger2.log(TAG, StringDecoder.decrypt(""));
            SyncManager okHttpUtils = SyncManager.getInstance();
            okHttpUtils.postStateChanged(1);
            return;
        }
        SyncManager okHttpUtils = SyncManager.getInstance();
        okHttpUtils.postStateChanged(2);
    }

}
