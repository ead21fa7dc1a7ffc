/*
 * Tracks apps whose ads were clicked but are not yet installed, and sends an ad render report once
 * such an app appears on the device. Records are keyed by package name in a concurrent map. The
 * constructor restores this map from MMKV JSON, and each check writes it back asynchronously.
 * register and startProcessing both lead to scheduleProcessing, which starts one HandlerThread the
 * first time it runs and posts processPendingApps to it. Each check reports installed apps, drops
 * expired ones and reposts itself every 60 seconds while anything is still pending.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告点击应用状态管理器，负责跟踪和处理广告点击后的应用安装状态
 * 主要功能：
 * 1. 记录点击广告后的应用信息
 * 2. 周期性检查应用安装状态
 * 3. 应用安装后触发广告渲染上报
 */
public class PendingAppManager {

    // 日志标签
    private static final String TAG = StringCipher.decrypt("");
    // 未使用的标签
    private static final String FALLBACK_TAG = StringCipher.decrypt("");
    // KV存储键名
    private static final String CACHE_KEY = StringCipher.decrypt("");
    
    // 待处理的广告应用记录
    private final Map<String, AdClickRecord> pendingApps = new ConcurrentHashMap<>();
    // KV存储实例
    private final MMKV kv = KeyValueStore.getMMKV(StringCipher.decrypt(""));

    // 延迟任务处理线程
    private DelayedTaskThread saveThread;

    /**
     * 获取单例实例
     * @return PendingAppManager实例
     */
    public static PendingAppManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 私有构造函数，初始化时加载历史记录
     */
    private PendingAppManager() {
        // Restores records from an earlier run so monitoring continues after a process restart; a
        // missing or empty value leaves the map empty.
        String json = kv.decodeString(StringCipher.decrypt(""));
        if (!TextUtils.isEmpty(json)) {
            Map<String, AdClickRecord> loaded = GsonUtils.fromJson(json, new TypeToken<Map<String, AdClickRecord>>() {
            }.getType());
            if (loaded != null) {
                pendingApps.putAll(loaded);
            }
        }
    }


    /**
     * 开始处理待监控的应用
     */
    public void startProcessing() {
        // Both entry points return early when the app config is disabled, so nothing is tracked or
        // checked.
        if (!AppCore.getAppConfig().isEnabled()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            return;
        }
        // 待处理队列如果空 直接退出
        if (pendingApps.isEmpty()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            return;
        }
        scheduleProcessing();
    }

    /**
     * 注册新的待监控应用
     *
     * @param pendingAppInfo 广告应用信息
     */
    public void register(PendingAppInfo pendingAppInfo) {
        if (!AppCore.getAppConfig().isEnabled()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            return;
        }
        if (null == pendingAppInfo) {
            return;
        }
        addApp(pendingAppInfo);
    }

    /**
     * 添加应用到待监控列表
     *
     * @param pendingAppInfo 广告应用信息
     */
    private void addApp(PendingAppInfo pendingAppInfo) {
        AdClickRecord info = new AdClickRecord();
        String pkg = pendingAppInfo.getPackageName();
        // 如果携带包名的应用已安装，则无需监控，直接跳过
        if (AppUtils.isAppInstalled(pkg)) {
            AdLogger2.log(TAG, pkg + StringCipher.decrypt(""));
            return;
        }
        info.setAdAppPackageName(pkg);
        // 设置点击时间并序列化广告位信息
        info.setClickTime(pendingAppInfo.getClickTime());
        info.setSource(GsonUtils.toJson(pendingAppInfo.getAdInfo()));

        // The map is keyed by package name, so a second click on the same app replaces the earlier
        // record and its click time. Nothing is saved here; the record reaches storage after the
        // immediate check that scheduleProcessing posts.
        pendingApps.put(pkg, info);
        // 新增应用监控并发起调度
        scheduleProcessing();
    }

    /**
     * 异步保存到存储
     */
    private void saveAsync() {
        TaskExecutor.execute(this::save);
    }

    /**
     * 保存到存储
     */
    private void save() {
        // Writes the whole map as one JSON string, so each save replaces the previous snapshot.
        kv.encode(CACHE_KEY, GsonUtils.toJson(pendingApps));
    }

    /**
     * 检查并安排后续处理任务
     */
    private void scheduleProcessing() {
        // 初始化处理线程
        if (saveThread == null) {
            // The thread is created only once; later calls reuse it and only repost the check.
            Runnable task = this::processPendingApps;
            // 启动延时任务线程
            saveThread = new DelayedTaskThread(task);
            DelayedTaskThread.startWorker(saveThread);
        }
        // 待处理列表不为空时，立即执行一次检测任务
        if (!pendingApps.isEmpty()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            // A zero delay runs the check as soon as the handler thread is free. Because postTask
            // clears the queue first, this also cancels any pending 60-second retry.
            DelayedTaskThread.schedule(saveThread, 0L);
        }
    }

    /**
     * 处理待监控的应用列表 这里需要依次取出比对已安装等数据并上报
     */
    private void processPendingApps() {
        // 待处理队列如果空 直接退出
        if (pendingApps.isEmpty()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            return;
        }
        AdLogger2.log(TAG, StringCipher.decrypt(""));
        if (AppCore.isConfigEnabled()) {
            AdLogger2.log(TAG, StringCipher.decrypt("") + pendingApps);
        }
        // ConcurrentHashMap iterators are weakly consistent, so records that register adds during
        // this loop may or may not be seen, and no ConcurrentModificationException is thrown.
        // Removals are collected in processedPkgs and applied after the loop.
        Iterator<String> iterator = pendingApps.keySet().iterator();
        List<String> processedPkgs = new ArrayList<>();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            AdClickRecord record = pendingApps.get(pkg);
            // 判断应用点击是否已失效
            if (record.isClickExpired()) {
                AdLogger2.log(TAG, pkg + StringCipher.decrypt(""));
                // Expired clicks are dropped without any report.
                processedPkgs.add(pkg);
                continue;
            }
            // 判断应用是否已安装
            if (AppUtils.isAppInstalled(pkg)) {
                AdLogger2.log(TAG, pkg + StringCipher.decrypt(""));
                // 将存储的广告位信息还原为上报实体后上报
                String source = pendingApps.get(pkg).getSource();
                if (null != source) {
                    // The stored JSON is the ad info serialized in addApp. It is read back as
                    // AdBidResult and marked visible before the render report. A record with a
                    // null source is still removed but reports nothing.
                    AdBidResult config = GsonUtils.fromJson(source, AdBidResult.class);
                    config.setVisible(true);
                    AdEventReporter.reportAdRender(config);
                }
                processedPkgs.add(pkg);
            } else {
                AdLogger2.log(TAG, pkg + StringCipher.decrypt(""));
            }
        }
        // 移除已处理的应用
        for (String pkg : processedPkgs) {
            pendingApps.remove(pkg);
        }
        // 逐个检查完并修改状态之后，异步写入存储
        saveAsync();
        // 如果列表仍不为空，60秒后再检查一次
        if (!pendingApps.isEmpty()) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            // This forms a polling loop. For example, an app installed three minutes after the
            // click is found on the first check after the install, at most about a minute later,
            // unless isClickExpired has already dropped the record.
            DelayedTaskThread.schedule(saveThread, 60000L);
        } else {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
        }
    }

    /**
     * 延迟任务处理线程
     */
    public static class DelayedTaskThread extends HandlerThread {
        /**
         * The one Runnable reposted on every schedule call; the manager passes processPendingApps.
         */
        private final Runnable task;
        /**
         * handler stays null until startWorker runs, so schedule must only be called after
         * startWorker.
         */
        private Handler handler;

        public DelayedTaskThread(Runnable task) {
            super(StringCipher.decrypt(""));
            this.task = task;
        }

        public static void startWorker(DelayedTaskThread thread) {
            thread.initLooper();
        }

        /**
         * 初始化Handler
         */
        private void initLooper() {
            // start() must come before getLooper(), which waits until the new thread has prepared
            // its looper.
            start();
            if (null == handler) {
                handler = new Handler(getLooper());
            }
        }

        /**
         * 调度延迟任务
         *
         * @param thread 线程实例
         * @param delay  延迟时间(毫秒)
         */
        public static void schedule(DelayedTaskThread thread, long delay) {
            thread.postTask(delay);
        }

        /**
         * 提交任务到处理队列
         *
         * @param delay 延迟时间
         */
        private void postTask(long delay) {
            // 先移除已排队的任务，再重新投递
            handler.removeCallbacksAndMessages(null);
            // Passing null removes every pending callback and message on this handler, so at most
            // one check is queued and the latest delay wins.
            handler.postDelayed(task, delay);
        }
    }

    /**
     * 单例实例持有者(懒加载)
     */
    public static class InstanceHolder {
        /**
         * The instance is built on first access to InstanceHolder; JVM class initialization
         * ensures the constructor runs exactly once, even with concurrent callers.
         */
        private static final PendingAppManager instance = new PendingAppManager();

        private InstanceHolder() {
        }

        /**
         * 获取单例实例
         *
         * @return PendingAppManager实例
         */
        public static PendingAppManager getInstance() {
            return instance;
        }
    }
}
