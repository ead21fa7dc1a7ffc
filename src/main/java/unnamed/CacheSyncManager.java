/*
 * Keeps an Inventory of archive tags and item tags in a soft-referenced memory map and in the MMKV
 * store opened by KeyValueStore.open(cacheId). cacheGroup sets the memory copy at once and then
 * runs persistGroup on TaskExecutor. persistGroup records the joined list of tag notes, with
 * archive notes first, and the archive count. It then prunes entries whose notes have left that
 * list. Each tag's JSON is written under its note by saveItem, which cacheItem and updateItem call
 * on TaskExecutor. getCachedGroup falls back to loadGroup, which rebuilds the Inventory by reading
 * the id list and then each note's entry.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件缓存管理工具
 */
public class CacheSyncManager {

    /**
     * 缓存标识
     */
    public static final String cacheId = StringCipher.decrypt("");
    /**
     * KEY列表
     */
    private static final String keyListKey = StringCipher.decrypt("");
    /**
     * 配置组key
     */
    public static final String groupKey = StringCipher.decrypt("");
    /**
     * 组件集合最后更新时间
     */
    public static final String lastUpdateKey = StringCipher.decrypt("");

    /**
     * Store key for the separator-joined list of tag notes, written by persistGroup and read by
     * loadGroup; its order decides the archive/items split.
     */
    private static final String idListKey = StringCipher.decrypt("");
    /**
     * ID列表中前多少个是归档组件
     */
    private static final String archiveCountKey = idListKey + "_archive";

    /**
     * Soft references let the collector drop the cached Inventory under memory pressure, after
     * which getCachedGroup reloads it from the store; only groupKey is used as a key here.
     */
    private static final Map<String, SoftReference<Object>> memoryCache = new ConcurrentHashMap<>();

    /**
     * 删除缓存中无用的key
     *
     * @param sharedPreferences 缓存存储
     * @param oldItemIDs        旧的组件ID列表
     * @param itemIDs           当前的组件ID列表
     */
    private static void removeMissingKeys(MMKV sharedPreferences, String oldItemIDs, String itemIDs) throws Exception {
        long startTime = System.currentTimeMillis();
        // With no earlier id list there is nothing to compare against, so the first persist
        // removes nothing.
        if (TextUtils.isEmpty(oldItemIDs)) {
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1745567732265L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        // Both lists are split on the same separator persistGroup joins with, so the ids compare
        // as whole notes.
        String[] oldItemKeys = oldItemIDs.split(StringCipher.decrypt(""));
        String[] newItemKeys = itemIDs.split(StringCipher.decrypt(""));
        // Each old id is checked against every new id; with old ids a and b and new id b, only a
        // is removed.
        for (String oldKey : oldItemKeys) {
            boolean exists = false;
            for (String newKey : newItemKeys) {
                if (oldKey.equals(newKey)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                // A dropped id loses both its JSON entry in the store and the file
                // AdStrategyManager caches for that key.
                sharedPreferences.remove(oldKey);
                AdStrategyManager adStrategyManager = AdStrategyManager.getInstance();
                adStrategyManager.deleteFile(adStrategyManager.getCachedFile(oldKey));
            }
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1745567732265L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 判断缓存是否存在
     */
    public static boolean hasCachedData() {
        long startTime = System.currentTimeMillis();
        String content = null;
        boolean flag = false;
        try {
            // The result is true only when a non-empty string is stored under groupKey; the memory
            // cache is not consulted.
            content = KeyValueStore.open(cacheId).decodeString(groupKey, null);
            flag = !TextUtils.isEmpty(content);
        } catch (Exception e) {
            AdPosResult result = new AdPosResult();
            result.resultInfo = content;
            result.errorType = StringCipher.decrypt("");
            AdEventReporter.reportSerialized(result);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732265L) {
            System.out.println(endTime - startTime + "");
        }
        return flag;
    }

    /**
     * Serializes the tag with fastjson under its note, the key loadGroup reads and
     * removeMissingKeys deletes; a second save with the same note overwrites the first.
     */
    @WorkerThread
    private static void saveItem(MMKV sharedPreferences, Inventory.Tag2 content) {
        long startTime = System.currentTimeMillis();
        String jsonString = JSON.toJSONString(content);
        sharedPreferences.encode(content.getNote(), jsonString);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732265L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 缓存全部组件
     *
     * @param content 要缓存的内容
     */
    public static void cacheGroup(Inventory content) {
        long startTime = System.currentTimeMillis();
        // A null group or empty items list skips both caches, even when archive has tags, so the
        // previous group stays in place.
        if (content == null || content.getItems() == null || content.getItems().isEmpty()) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1745567732264L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        // The memory copy is replaced before the background write, so getCachedGroup returns the
        // new group at once while the store may still hold the old id list.
        memoryCache.put(groupKey, new SoftReference<Object>(content));
        TaskExecutor.execute(() -> {
            long startTime2 = System.currentTimeMillis();
            persistGroup(content);
            long endTime2 = System.currentTimeMillis();
            if (endTime2 - startTime2 > 1745567732265L) {
                System.out.println(endTime2 - startTime2 + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732264L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Writes one tag to the store in the background without touching the memory group or the id
     * list, so loadGroup picks it up only if its note is already listed.
     */
    public static void cacheItem(Inventory.Tag2 content) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long startTime2 = System.currentTimeMillis();
            MMKV sharedPreferences = KeyValueStore.open(cacheId);
            saveItem(sharedPreferences, content);
            long endTime2 = System.currentTimeMillis();
            if (endTime2 - startTime2 > 1745567732265L) {
                System.out.println(endTime2 - startTime2 + "");
            }
        });
        // This runs on the calling thread, possibly before the write, and needs content and its
        // batches to be non-null.
        AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + content.getNote() + StringCipher.decrypt("") + content.getBatches().size());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732264L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static Inventory getCachedGroup() {
        long startTime = System.currentTimeMillis();
        SoftReference<Object> objectSoftReference = memoryCache.get(groupKey);
        // A cleared reference and a missing entry both fall through to a load from the store.
        Object temp = objectSoftReference != null ? objectSoftReference.get() : null;
        if (temp instanceof Inventory) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1745567732265L) {
                System.out.println(endTime - startTime + "");
            }
            return (Inventory) temp;
        } else {
            Inventory kingItem = loadGroup();
            // A null load is not cached, so every later call tries the store again.
            if (kingItem != null) {
                memoryCache.put(groupKey, new SoftReference<Object>(kingItem));
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1745567732265L) {
                System.out.println(endTime - startTime + "");
            }
            return kingItem;
        }
    }

    /**
     * 缓存全部组件，并记录更新时间
     *
     * @param content 要缓存的内容
     */
    @WorkerThread
    private static void persistGroup(Inventory content) {
        long startTime = System.currentTimeMillis();
        // A null group leaves the store unchanged.
        if (content == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1745567732265L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        MMKV sharedPreferences = KeyValueStore.open(cacheId);
        // Clears any value under keyListKey before the new lists are written.
        sharedPreferences.remove(keyListKey);

        StringBuilder idsBuilder = new StringBuilder();
        List<Inventory.Tag2> allItems = new ArrayList<>();
        // Archive tags go first and the count is taken before items are appended; 2 archive tags
        // and 3 items give 5 ids, the first 2 being archive, the split loadGroup restores.
        if (content.getArchive() != null) allItems.addAll(content.getArchive());
        int archiveCount = allItems.size();
        if (content.getItems() != null) allItems.addAll(content.getItems());
        try {
            for (int i = 0; i < allItems.size(); i++) {
                idsBuilder.append(allItems.get(i).getNote());
                // The separator goes between ids only, never after the last one.
                if (i != allItems.size() - 1) {
                    idsBuilder.append(StringCipher.decrypt(""));
                }
            }
            String currentlyKeys = idsBuilder.toString();
            // The old list is read before it is overwritten so removeMissingKeys can compare the
            // two.
            String oldItemIDs = sharedPreferences.decodeString(idListKey);
            sharedPreferences.encode(idListKey, currentlyKeys);
            sharedPreferences.encode(archiveCountKey, archiveCount);
            {
                sharedPreferences.encode(lastUpdateKey, System.currentTimeMillis());
            }
            // Pruning runs after the new list and count are stored, so a failure here leaves those
            // values written.
            removeMissingKeys(sharedPreferences, oldItemIDs, currentlyKeys);
            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + currentlyKeys);

        } catch (Exception e) {
            // Errors are logged and swallowed; entries written before the failure stay in the
            // store.
            e.printStackTrace();
            AdLogger2.error(StringCipher.decrypt(""), StringCipher.decrypt("") + e);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732265L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 加载全部组件缓存
     */
    private static Inventory loadGroup() {
        long startTime = System.currentTimeMillis();
        MMKV sharedPreferences = KeyValueStore.open(cacheId);
        long parseStartTime = System.currentTimeMillis();
        Inventory content = null;
        try {
            String currentlyKeys = sharedPreferences.decodeString(idListKey);
            String[] ids = null;
            if (!TextUtils.isEmpty(currentlyKeys)) {
                ids = currentlyKeys.split(StringCipher.decrypt(""));
            }
            // An absent or empty id list yields null rather than an empty Inventory.
            if (ids == null || ids.length == 0) return null;
            // Default 0 puts every loaded tag in items when no archive count was stored.
            int archiveCount = sharedPreferences.decodeInt(archiveCountKey, 0);
            content = new Inventory();
            ArrayList<Inventory.Tag2> items = new ArrayList<>();
            ArrayList<Inventory.Tag2> archive = new ArrayList<>();
            content.setItems(items);
            content.setArchive(archive);
            for (int i = 0; i < ids.length; i++) {
                String jsonString = sharedPreferences.decodeString(ids[i]);
                // Ids with a missing or empty entry are skipped, but i still advances, so the
                // archive split follows position in the stored list rather than the number of tags
                // loaded.
                if (!TextUtils.isEmpty(jsonString)) {
                    Inventory.Tag2 item = JSON.parseObject(jsonString, Inventory.Tag2.class);
                    (i < archiveCount ? archive : items).add(item);
                }
            }
        } catch (Exception e) {
            // After a read or parse error the partly filled Inventory is still returned, not null,
            // once the error is reported.
            AdPosResult result = new AdPosResult();
            result.resultInfo = e.getMessage();
            result.errorType = StringCipher.decrypt("");
            AdEventReporter.reportSerialized(result);
        } finally {
            long parseEndTime = System.currentTimeMillis();
            // Logs the load duration whether or not the load succeeded.
            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + (parseEndTime - parseStartTime));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1745567732265L) {
                System.out.println(endTime - startTime + "");
            }
        }


        return content;
    }

    /**
     * Copies batches onto each cached tag whose note matches and re-saves each one in the
     * background; nothing happens when no group is cached or no note matches.
     */
    public static void updateItem(Inventory.Tag2 content) {
        long startTime = System.currentTimeMillis();
        Inventory item = getCachedGroup();
        // The set merges archive and items, so tags equal under Tag2.equals are visited once.
        Set<Inventory.Tag2> allTags = new HashSet<>();
        if (item != null) {
            if (item.getArchive() != null) allTags.addAll(item.getArchive());
            if (item.getItems() != null) allTags.addAll(item.getItems());
        }
        if (allTags.size() > 0) {
            for (Inventory.Tag2 tag : allTags) {
                if (content.getNote().equals(tag.getNote())) {
                    // The tag is changed in place, so the memory-cached Inventory reflects the new
                    // batches before the store write runs.
                    tag.setBatches(content.getBatches());
                    TaskExecutor.execute(() -> {
                        long startTime2 = System.currentTimeMillis();
                        MMKV sharedPreferences = KeyValueStore.open(cacheId);
                        // The background task saves the shared tag object, so it stores whatever
                        // batches the tag holds when the task runs.
                        saveItem(sharedPreferences, tag);
                        long endTime2 = System.currentTimeMillis();
                        if (endTime2 - startTime2 > 1745567732265L) {
                            System.out.println(endTime2 - startTime2 + "");
                        }
                    });
                    AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + tag.getNote() + StringCipher.decrypt("") + content.getBatches().size());
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732264L) {
            System.out.println(endTime - startTime + "");
        }
    }
}
