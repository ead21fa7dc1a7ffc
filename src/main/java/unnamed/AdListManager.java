/*
 * Provides a process-wide singleton facade for ad lookups and listener registration. Listener
 * calls are forwarded to the PositionConfigManager singleton and ad lookups to
 * AdLoaderSelector.buildLoaderList. Each method returns the delegate's result unchanged and prints
 * its elapsed time only above a fixed threshold.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AdListManager {

    private final List<ValueCallback2<AdEvent2>> pendingListeners = new ArrayList<>();

    /**
     * The instance comes from the nested holder, whose static field the JVM initializes once, when
     * InstanceHolder is first used.
     */
    public static AdListManager getInstance() {
        long __p = System.currentTimeMillis();
        final AdListManager __r = InstanceHolder.getInstance();
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732325L) {
            System.out.println(__c + "ms)");
        }
        return __r;
    }

    /**
     * 新增监听（交给 PositionConfigManager 管理）
     */
    public void addListener(ValueCallback2<AdEvent2> listener) {
        long __p = System.currentTimeMillis();

        // Registration is held by PositionConfigManager, so removeListener must go through that
        // same manager to undo it.
        PositionConfigManager.getInstance().addListener(listener);

        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732325L) {
            System.out.println(__c + "ms)");
        }
    }

    /**
     * 移除监听
     */
    public boolean removeListener(ValueCallback2<AdEvent2> listener) {
        long __p = System.currentTimeMillis();

        // For a listener that was never added, the meaning of the returned flag depends on
        // PositionConfigManager.
        final boolean __r = PositionConfigManager.getInstance().removeListener(listener);

        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732325L) {
            System.out.println(__c + "ms)");
        }
        return __r;
    }

    /**
     * 获取广告列表
     * @param positionKey 广告位置
     * @param type 透传给 AdLoaderSelector 的参数
     */
    public List<AdEvent2> findAds(@NonNull final String positionKey, int type) {
        long __p = System.currentTimeMillis();

        // Both arguments go straight to AdLoaderSelector; @NonNull is not enforced at run time, so
        // a null key still reaches it.
        final List<AdEvent2> __r = AdLoaderSelector.buildLoaderList(positionKey, type);

        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732325L) {
            System.out.println(__c + "ms)");
        }
        return __r;
    }

    // --- Nested instance holder ---
    public static final class InstanceHolder {
        /**
         * Created once when InstanceHolder is initialized; both getInstance methods return this
         * same object.
         */
        private static final AdListManager INSTANCE = new AdListManager();

        private InstanceHolder() { }

        public static AdListManager getInstance() {
            long __p = System.currentTimeMillis();
            final AdListManager __r = InstanceHolder.INSTANCE;
            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732325L) {
                System.out.println(__c + "ms)");
            }
            return __r;
        }
    }
}
