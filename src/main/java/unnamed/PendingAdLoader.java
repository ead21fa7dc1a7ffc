/*
 * Wraps an AdDelegate so that only one load runs at a time for this configuration. The first
 * loadAd call sets the loading flag and starts the delegate; calls made while the flag is set are
 * queued in pendingCallbacks instead of starting another load. When the delegate reports back,
 * dispatchResult records success or failure, clears the flag, and answers the caller that started
 * the load. It then gives each queued caller the same result and empties the queue. Activity
 * resume and placement id requests go straight to the delegate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** 防止初始化请求并发：加载中时新的回调进入等待队列，加载结束后统一通知 */
public class PendingAdLoader extends AdConfig {

    private final AdDelegate adDelegate;
    /**
     * Set by compareAndSet in loadAd and cleared in dispatchResult.
     */
    private final AtomicBoolean loading; // 是否正在加载中
    /**
     * Plain ArrayList, so every use after construction happens inside synchronized blocks on the
     * list itself.
     */
    private final List<InitCallback> pendingCallbacks; // 等待初始化的回调

    public PendingAdLoader(AdDelegate adDelegate) {
        this.adDelegate = adDelegate;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<>();
    }

    /**
     * Does nothing; loading goes through loadAd.
     */
    @Override
    @Deprecated
    public void init(Context context, AdConfig4 adInitParam) {
      
      long start = System.currentTimeMillis();
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
    }

    @Override
    public void onActivityResume(Activity activity) {
      
      long start = System.currentTimeMillis();
        adDelegate.resume(activity);
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
    }

    /**
     * Always reports ready, whatever the delegate's state.
     */
    @Override
    public boolean isReady() {
      
      long start = System.currentTimeMillis();
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
      
        return true;
    }

    /**
     * 获取代理的广告 Id
     */
    @Override
    public String getPlacementId() {
      
      long start = System.currentTimeMillis();
      String result = adDelegate.getPlacementId();
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
      
      return result;
    }

    /**
     * 初始化广告
     */
    @Override
    public void loadAd(Context context, AdConfig4 adInitParam, InitCallback callback) {
      
      long start = System.currentTimeMillis();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.getPlacementId());
        synchronized (this.pendingCallbacks) { // 与结果分发互斥：加载中时入队的回调不会错过分发
        // Exactly one caller wins the false-to-true switch and starts the delegate; every other
        // caller while the flag stays set is queued.
        if (!loading.compareAndSet(false, true)) {
            this.pendingCallbacks.add(callback); // 如果当前配置正在加载中，则加入到等待队列中
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.getPlacementId() + StringCipher.decrypt(""));
            
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
            return; // 如果当前配置正在加载中，则直接返回
        }
        }

        // Started outside the lock; the starting caller's own callback goes straight to
        // dispatchResult instead of the queue.
        this.adDelegate.load(context, adInitParam, (success, msg) -> dispatchResult(callback, success, msg));
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
    }

    /**
     * 统一返回加载结果
     */
    private void dispatchResult(InitCallback callback, boolean success, String errMsg) {
      
      long start = System.currentTimeMillis();
        // markSuccess and markFailure come from AdConfig and run before any callback is told.
        if (success) this.markSuccess();
        else this.markFailure();
        // Cleared before notifying, so a loadAd made from inside a callback starts a new load
        // instead of queuing.
        this.loading.set(false);
        if (callback != null) {
            callback.onResult(success, errMsg);
        }
        synchronized (this.pendingCallbacks) {
            final int size = this.pendingCallbacks.size();
            if (size > 0) {
                for (InitCallback pendingCallback : this.pendingCallbacks) {
                    pendingCallback.onResult(success, errMsg);
                }
                // Cleared after the loop so each queued callback hears one result and is then
                // dropped.
                this.pendingCallbacks.clear();
            }
        }
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.getPlacementId() + StringCipher.decrypt(""));
      
      long end = System.currentTimeMillis();
      if (end - start > 1745567732334L) {
          System.out.println(end - start);
      }
    }
}
