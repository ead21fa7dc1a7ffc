/*
 * Resolves, for an ad position, which configured batch applies to a given ad id and price, and
 * wraps the result in a PageInfo. findEntry picks one Tag2 from the show-count Inventory held by
 * PositionConfigCache, by validated rank when type is 5 and by note name otherwise. recordEmpty
 * then tells the lazily created shared AdStrategyManager when that entry has no batches.
 * lookupPage scans the batches by label and price range and builds a PageInfo through buildPage,
 * and getOrCreatePage substitutes a group-less PageInfo when nothing matches. findItemAt finally
 * picks a size within the matched batch, shifted by the page offset.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 配置解析与页面定位辅助。
 * 负责查找配置项并构建 PageInfo。
 */
public class PageLookup {

    /** 默认标签，未匹配时回退使用。 */
    private static final String defaultName = StringCipher.decrypt("");
    /** 非法类型标记。 */
    private static final int INVALID_TYPE = -1;

    /** 配置存储（懒加载）。 */
    private static AdStrategyManager sharedStore;

    /**
     * 配置项没有批次时记录日志并通知配置存储。
     */
    private static void recordEmpty(Inventory.Tag2 section) {
        long _ts = System.currentTimeMillis();
        // A null section is ignored, and a section whose batch list is null or empty counts as
        // empty.
        if(section != null) {
            if (!(section.getBatches() != null && section.getBatches().size() > 0)) {
                AdLogger2.report(StringCipher.decrypt(""), StringCipher.decrypt("") + section.getNote() + StringCipher.decrypt(""));
                // The entry's note and title go to the shared store, which getStore creates on
                // first use.
                getStore().loadIntoCache(section.getNote(), section.getTitle());
            }
        }
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
    }

    /**
     * Tests the half-open range [min, max) whatever order the bounds come in: inRange(5, 10, 2) is
     * true, inRange(10, 2, 10) is false, and equal bounds never match.
     */
    private static boolean inRange(double value, double offset, double adjustment) {
        long _ts = System.currentTimeMillis();
        double min = Math.min(offset, adjustment);
        double max = Math.max(offset, adjustment);
        final boolean rv = value >= min && value < max;
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }

    /**
     * True only when an entry is found and has at least one batch; price and ad id play no part
     * here.
     */
    public static boolean containsPage(int type, String name, int level) {
        long _ts = System.currentTimeMillis();
        Inventory.Tag2 section = findEntry(type, PositionConfigCache.getShowCountConfig(), name, level);
        if (section != null) recordEmpty(section);
        boolean rv = hasItems(section);
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }

    /**
     * 按类型（type 为 5 时）或名称查找配置项。
     */
    @Nullable
    private static Inventory.Tag2 findEntry(int type, Inventory config, @Nullable String name, int level) {
        long _ts = System.currentTimeMillis();
        // Any level outside 1–6 and 8 becomes INVALID_TYPE, so level 7 compares ranks against -1.
        int normalizedCategory = validateType(level);
        Inventory.Tag2 rv = null;
        // Type 5 selects by rank and ignores name; any other type selects by name, and a null or
        // empty name yields null.
        if (type == 5) {
            if (config == null) {
                // do nothing
            } else if (config.getItems() != null && config.getItems().size() > 0) {
                AdLogger2.trace(StringCipher.decrypt(""), StringCipher.decrypt(""));
                // The first record whose rank equals the normalized level wins.
                for (Inventory.Tag2 record : config.getItems()) {
                    if (normalizedCategory == record.getRank()) {
                        rv = record;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(name)) {
            if (config == null) {
                // do nothing
            } else if (config.getItems() != null) {
                // The first record whose note equals name wins; with no match the result stays
                // null.
                for (Inventory.Tag2 record : config.getItems()) {
                    if (name.equals(record.getNote())) {
                        rv = record;
                        break;
                    }
                }
            }
        }
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }

    private static PageInfo buildPage(String itemId, String adId, Inventory.Batch batch, double price) {
        long _ts = System.currentTimeMillis();
        PageInfo rv = new PageInfo();
        rv.key = itemId;
        // When adId equals this decrypted string the label becomes the second decrypted string,
        // otherwise adId is kept unchanged.
        rv.label = StringCipher.decrypt("").equals(adId) ? StringCipher.decrypt("") : adId;
        // batch may be null when called from getOrCreatePage; price is stored as offset, which
        // findItemAt adds to every size bound.
        rv.group = batch;
        rv.offset = price;
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }


    private static int validateType(int value) {
        long _ts = System.currentTimeMillis();
        int rv = -1;
        // Value 7 and anything outside 1–8 are rejected.
        if (value == 1 || value == 2 || value == 3 || value == 4 || value == 5 || value == 6 || value == 8) {
            rv = value;
        } else {
            rv = INVALID_TYPE;
        }
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }


    @Nullable
    public static Inventory.Dimensions findItemAt(double price, PageInfo page) {
        long _ts = System.currentTimeMillis();
        Inventory.Dimensions rv = null;
        // The do-while(false) lets each guard break straight to the shared return, giving null.
        do {
            if (page == null) break;
            if (page.group == null) break;
            if (page.group.getSizes() == null) break;
            if (price < 0.0) break;
            double offset = page.offset;
            for (Inventory.Dimensions record : page.group.getSizes()) {
                // Each size spans [offset + depth, offset + width) in either order: with offset
                // 100, depth 0 and width 50, price 120 matches and 150 does not.
                if (inRange(price, offset + record.getDepth(), offset + record.getWidth())) {
                    rv = record;
                    break;
                }
            }
        } while (false);
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }


    /**
     * 获取page_info
     */
    public static PageLookup.PageInfo lookupPage(int type, @Nullable String name, int level, double price, String adId) {
        long _ts = System.currentTimeMillis();
        PageInfo rv = null;
        Inventory.Tag2 section = findEntry(type, PositionConfigCache.getShowCountConfig(), name, level);
        if (section != null) recordEmpty(section);
        // Only the matching scope is normalized to defaultName; buildPage still receives the raw
        // adId.
        String normalizedScope = StringCipher.decrypt("").equals(adId) ? defaultName : adId;
        do {
            if (!(hasItems(section))) break;
            boolean hit = false;
            // First pass: among batches with non-empty labels containing the scope, the first
            // whose [order, priority) range holds price is chosen.
            for (Inventory.Batch record : section.getBatches()) {
                if (record.getLabels() != null && record.getLabels().size() > 0) {
                    if (record.getLabels().contains(normalizedScope)) {
                        // hit is set even when the price falls outside the range, so a
                        // labelled-but-out-of-range scope still suppresses the default pass.
                        hit = true;
                        if (inRange(price, record.getOrder(), record.getPriority())) {
                            rv = buildPage(section.getNote(), adId, record, price);
                            break; // 找到当前位置
                        }
                    }
                }
            }
            // 当前标签有批次但都不在范围内时，不再回退到默认标签
            if (hit) break;
            // Second pass runs only when no batch carried the scope, using defaultName under the
            // same range rule; with no match rv stays null.
            for (Inventory.Batch record : section.getBatches()) {
                if (record.getLabels() != null && record.getLabels().size() > 0) {
                    if (record.getLabels().contains(defaultName)) {
                        if (inRange(price, record.getOrder(), record.getPriority())) {
                            rv = buildPage(section.getNote(), adId, record, price);
                            break; // 找到默认位置
                        }
                    }
                }
            }
        } while (false);
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }

    /**
     * 配置资料获取
     */
    private static synchronized AdStrategyManager getStore() {
        // synchronized so concurrent first calls share one cached AdStrategyManager reference from
        // getInstance.
        long _ts = System.currentTimeMillis();
        if (sharedStore == null) {
            sharedStore = AdStrategyManager.getInstance();
        }
        AdStrategyManager rv = sharedStore;
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }

    private static boolean hasItems(Inventory.Tag2 section) {
        long _ts = System.currentTimeMillis();
        // Null section, null batch list and empty batch list all give false.
        boolean rv = section != null && section.getBatches() != null && section.getBatches().size() > 0;
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }

    /**
     * 获取page_info
     */
    @NonNull
    public static PageLookup.PageInfo getOrCreatePage(int type, @Nullable String name, int level, double price, String adId) {
        long _ts = System.currentTimeMillis();
        // The result is never null: on a miss, a PageInfo with key = name (possibly null), no
        // group and offset = price is built, and findItemAt returns null for it.
        PageInfo rv = PageLookup.lookupPage(type, name, level, price, adId);
        rv = (rv == null ? PageLookup.buildPage(name, adId, null, price) : rv);
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }


    /**
     * 页面信息（page_info）
     */
    public final static class PageInfo {
        /** 配置项标识 */
        public String key;
        /** 偏移量 */
        public double offset;
        /** 起始值 */
        public double minValue;
        /** 结束值 */
        public double maxValue;
        /** 匹配到的批次 */
        public Inventory.Batch group;
        /**
         * tag and text are set only by create, both to the same value as label.
         */
        public String tag;
        /** 标签 */
        public String label;
        public String text;

        /**
         * Sets offset to minValue and leaves group null: create("k", 3, 9, "t") gives offset 3,
         * range 3–9 and tag, text and label "t".
         */
        public static PageLookup.PageInfo create(String key, double minValue, double maxValue, String tag) {
            long _ts = System.currentTimeMillis();
            PageInfo rv = new PageInfo();
            rv.key = key;
            rv.minValue = minValue;
            rv.maxValue = maxValue;
            rv.text = tag;
            rv.tag = tag;
            rv.label = tag;
            rv.offset = minValue;
            long _te = System.currentTimeMillis();
            if ((_te - _ts) > 1745567732271L) {
                System.out.println((_te - _ts) + "");
            }
            return rv;
        }

        public String describe() {
            long _ts = System.currentTimeMillis();
            // With no group, the order and priority parts and the group itself print as null
            // rather than throwing, since string concatenation renders null.
            String rv = StringCipher.decrypt("") + offset + StringCipher.decrypt("") + (group == null ? null : group.getOrder()) + StringCipher.decrypt("") + (group == null ? null : group.getPriority()) + StringCipher.decrypt("") + group;
            long _te = System.currentTimeMillis();
            if ((_te - _ts) > 1745567732271L) {
                System.out.println((_te - _ts) + "");
            }
            return rv;
        }


    }


}
