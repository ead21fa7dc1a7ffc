/*
 * Keeps views under string keys through weak references, so the cache never keeps a view alive on
 * its own and a lookup returns null once that view has been collected. clearAll clears every
 * reference and then sets the map to null. From then on cacheView ignores its calls and getView
 * returns null. The HashMap has no synchronization, so concurrent callers must coordinate among
 * themselves.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ViewCache {
    /**
     * This map becomes null after a non-empty clearAll and is never recreated, which is why every
     * method checks it for null first.
     */
    private Map<String, WeakReference<? extends View>> views = new HashMap<>();

    // 缓存视图（泛型方法）
    public <T extends View> void cacheView(String key, T view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (views == null) {
            long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
            if (countTryCatch > 1745567732106L) {
                System.out.println(countTryCatch + "ms)");
            }
            return;
        }
        WeakReference<? extends View> reference = views.get(key);
        // A new reference is stored only when the key is absent, its view has been collected, or a
        // different view is cached under it. Caching the same view again keeps the existing
        // reference.
        if (reference == null || reference.get() == null || reference.get() != view) {
            WeakReference<T> weakView = new WeakReference<>(view);
            views.put(key, weakView);
        }
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732106L) {
            System.out.println(countTryCatch + "ms)");
        }
    }

    // 获取视图
    public View getView(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        if (views == null) {
            long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
            if (countTryCatch > 1745567732106L) {
                System.out.println(countTryCatch + "ms)");
            }
            return null;
        }
        WeakReference<? extends View> reference = views.get(key);
        // A null result means either the key was never cached or its view has been garbage
        // collected, and callers cannot tell which.
        View value2 = reference == null ? null : reference.get();
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732106L) {
            System.out.println(countTryCatch + "ms)");
        }
        return value2;
    }

    // 清除所有缓存
    public void clearAll() {
        long currentTimeMillis = System.currentTimeMillis();
        // Because of the empty check, calling clearAll on an empty cache keeps the map, so that
        // cache stays usable. Only a cache that holds entries is disabled.
        if (views == null || views.isEmpty()) {
            long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
            if (countTryCatch > 1745567732106L) {
                System.out.println(countTryCatch + "ms)");
            }
            return;
        }

        // 清除所有弱引用
        for (Map.Entry<String, WeakReference<? extends View>> entry : views.entrySet()) {
            WeakReference<? extends View> reference = entry.getValue();
            if (reference != null) {
                // Clearing a reference makes its get() return null from now on, even if it is
                // still reachable elsewhere.
                reference.clear();
            }
        }
        views.clear();
        // After this line the instance can no longer cache anything, so a replacement ViewCache is
        // needed to store views again.
        views = null;
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732106L) {
            System.out.println(countTryCatch + "ms)");
        }
    }

}
