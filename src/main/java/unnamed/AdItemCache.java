package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

/**
 * @Description 广告条目缓存类，用于存储不同广告位置的配置信息。
 * 该类提供全局共享的缓存实例，并提供广告配置的存取方法。
 */
public class AdItemCache {
    // 单例模式的实例
    private static volatile AdItemCache INSTANCE;

    // 存储广告位置配置的有序映射
    private LinkedTreeMap<String, AdBidResult> items;

    /**
     * 初始化广告条目缓存。
     */
    public AdItemCache() {
        items = new LinkedTreeMap<String, AdBidResult>();
    }

    /**
     * 获取 AdItemCache 的单例实例。
     * 使用双重检查锁定确保线程安全。
     *
     * @return AdItemCache 的单例实例
     */
    public static AdItemCache getInstance() {
        
        if (INSTANCE == null) {
            synchronized (AdItemCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdItemCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 向缓存中添加广告位置配置条目。
     *
     * @param adPosId      广告位置的唯一标识符
     * @param adPositionConfig 广告位置配置信息
     */
    public void putItem(String adPosId, AdBidResult adPositionConfig) {
        
        items.put(adPosId, adPositionConfig);
    }

    /**
     * 从缓存中获取广告位置配置条目。
     *
     * @param adPosId 广告位置的唯一标识符
     * @return 对应的广告位置配置，如果不存在则返回 null
     */
    public AdBidResult getItem(String adPosId) {
        
        if (TextUtils.isEmpty(adPosId)) return null;
        return items.get(adPosId);
    }
}
