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
        if(section != null) {
            if (!(section.getBatches() != null && section.getBatches().size() > 0)) {
                AdLogger2.report(StringCipher.decrypt(""), StringCipher.decrypt("") + section.getNote() + StringCipher.decrypt(""));
                getStore().loadIntoCache(section.getNote(), section.getTitle());
            }
        }
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
    }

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

    public static boolean containsPage(int type, String arg1, int arg2) {
        long _ts = System.currentTimeMillis();
        Inventory.Tag2 section = findEntry(type, PositionConfigCache.getShowCountConfig(), arg1, arg2);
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
    private static Inventory.Tag2 findEntry(int type, Inventory arg0, @Nullable String arg1, int arg2) {
        long _ts = System.currentTimeMillis();
        int normalizedCategory = validateType(arg2);
        Inventory.Tag2 rv = null;
        if (type == 5) {
            if (arg0 == null) {
                // do nothing
            } else if (arg0.getItems() != null && arg0.getItems().size() > 0) {
                AdLogger2.trace(StringCipher.decrypt(""), StringCipher.decrypt(""));
                for (Inventory.Tag2 record : arg0.getItems()) {
                    if (normalizedCategory == record.getRank()) {
                        rv = record;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(arg1)) {
            if (arg0 == null) {
                // do nothing
            } else if (arg0.getItems() != null) {
                for (Inventory.Tag2 record : arg0.getItems()) {
                    if (arg1.equals(record.getNote())) {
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

    private static PageInfo buildPage(String itemId, String location, Inventory.Batch batch, double placementSize) {
        long _ts = System.currentTimeMillis();
        PageInfo rv = new PageInfo();
        rv.key = itemId;
        rv.label = StringCipher.decrypt("").equals(location) ? StringCipher.decrypt("") : location;
        rv.group = batch;
        rv.offset = placementSize;
        long _te = System.currentTimeMillis();
        if ((_te - _ts) > 1745567732271L) {
            System.out.println((_te - _ts) + "");
        }
        return rv;
    }


    private static int validateType(int arg0) {
        long _ts = System.currentTimeMillis();
        int rv = -1;
        if (arg0 == 1 || arg0 == 2 || arg0 == 3 || arg0 == 4 || arg0 == 5 || arg0 == 6 || arg0 == 8) {
            rv = arg0;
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
    public static Inventory.Dimensions findItemAt(double arg0, PageInfo arg1) {
        long _ts = System.currentTimeMillis();
        Inventory.Dimensions rv = null;
        do {
            if (arg1 == null) break;
            if (arg1.group == null) break;
            if (arg1.group.getSizes() == null) break;
            if (arg0 < 0.0) break;
            double offset = arg1.offset;
            for (Inventory.Dimensions record : arg1.group.getSizes()) {
                if (inRange(arg0, offset + record.getDepth(), offset + record.getWidth())) {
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
    public static PageLookup.PageInfo lookupPage(int type, @Nullable String arg1, int arg2, double arg3, String arg4) {
        long _ts = System.currentTimeMillis();
        String param5 = arg4;
        PageInfo rv = null;
        Inventory.Tag2 section = findEntry(type, PositionConfigCache.getShowCountConfig(), arg1, arg2);
        if (section != null) recordEmpty(section);
        String normalizedScope = StringCipher.decrypt("").equals(arg4) ? defaultName : param5;
        do {
            if (!(hasItems(section))) break;
            boolean hit = false;
            for (Inventory.Batch record : section.getBatches()) {
                if (record.getLabels() != null && record.getLabels().size() > 0) {
                    if (record.getLabels().contains(normalizedScope)) {
                        hit = true;
                        if (inRange(arg3, record.getOrder(), record.getPriority())) {
                            rv = buildPage(section.getNote(), arg4, record, arg3);
                            break; // 找到当前位置
                        }
                    }
                }
            }
            // 当前标签有批次但都不在范围内时，不再回退到默认标签
            if (hit) break;
            for (Inventory.Batch record : section.getBatches()) {
                if (record.getLabels() != null && record.getLabels().size() > 0) {
                    if (record.getLabels().contains(defaultName)) {
                        if (inRange(arg3, record.getOrder(), record.getPriority())) {
                            rv = buildPage(section.getNote(), arg4, record, arg3);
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

    private static boolean hasItems(Inventory.Tag2 arg0) {
        long _ts = System.currentTimeMillis();
        boolean rv = arg0 != null && arg0.getBatches() != null && arg0.getBatches().size() > 0;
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
    public static PageLookup.PageInfo getOrCreatePage(int arg0, @Nullable String offset, int amount, double arg3, String arg4) {
        long _ts = System.currentTimeMillis();
        PageInfo rv = PageLookup.lookupPage(arg0, offset, amount, arg3, arg4);
        rv = (rv == null ? PageLookup.buildPage(offset, arg4, null, arg3) : rv);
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
        public String tag;
        /** 标签 */
        public String label;
        public String text;

        public static PageLookup.PageInfo create(String arg0, double arg1, double arg2, String arg3) {
            long _ts = System.currentTimeMillis();
            PageInfo rv = new PageInfo();
            rv.key = arg0;
            rv.minValue = arg1;
            rv.maxValue = arg2;
            rv.text = arg3;
            rv.tag = arg3;
            rv.label = arg3;
            rv.offset = arg1;
            long _te = System.currentTimeMillis();
            if ((_te - _ts) > 1745567732271L) {
                System.out.println((_te - _ts) + "");
            }
            return rv;
        }

        public String describe() {
            long _ts = System.currentTimeMillis();
            String rv = StringCipher.decrypt("") + offset + StringCipher.decrypt("") + group.getOrder() + StringCipher.decrypt("") + group.getPriority() + StringCipher.decrypt("") + group;
            long _te = System.currentTimeMillis();
            if ((_te - _ts) > 1745567732271L) {
                System.out.println((_te - _ts) + "");
            }
            return rv;
        }


    }


}
