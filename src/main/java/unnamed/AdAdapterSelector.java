/*
 * Maps an ad loader's configured name to one of five channel adapters, builds each adapter on
 * first use and caches it in a field of this selector instance. selectAdapter compares the name
 * with four decoded names and passes a match to the matching nested factory; any other name goes
 * to the fallback factory. Each factory's buildAdapter, inherited from AdAdapterBase, creates a
 * ChannelEntry whose max size is the weight its getPriority reads through loadConfig, or 1 when no
 * config exists. Weights are read only when an adapter is first built, so later config changes do
 * not reach cached adapters.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdAdapterSelector {

    /**
     * Cached adapters stay null until first selected; once set, a field is returned on every later
     * matching call without being rebuilt.
     */
    private AdChannel firstAdapter;   // 权重1渠道
    private AdChannel secondAdapter;  // 权重2渠道
    private AdChannel thirdAdapter;   // 权重3渠道
    private AdChannel fourthAdapter;  // 权重4渠道
    private AdChannel fallbackAdapter;// 默认渠道

    public AdChannel selectAdapter(final AdLoader adLoader) {
        long __p = System.currentTimeMillis();

        // adLoader and its config must be non-null, or this line throws NullPointerException.
        final String adChannel = adLoader.getAdConfig().getName();
        AdChannel __r;

        // Names are tested in this order (first, fourth, second, third), and the first equal one
        // wins.
        if (StringCipher.decrypt("").equals(adChannel)) {
            // 权重1渠道，懒加载
            if (firstAdapter == null) {
                firstAdapter = new FirstWeightSelector().buildAdapter(adChannel);
            }
            __r = firstAdapter;
        } else if (StringCipher.decrypt("").equals(adChannel)) {
            // 权重4渠道，懒加载
            if (fourthAdapter == null) {
                fourthAdapter = new FourthWeightSelector().buildAdapter(adChannel);
            }
            __r = fourthAdapter;
        } else if (StringCipher.decrypt("").equals(adChannel)) {
            // 权重2渠道，懒加载
            if (secondAdapter == null) {
                secondAdapter = new SecondWeightSelector().buildAdapter(adChannel);
            }
            __r = secondAdapter;
        } else if (StringCipher.decrypt("").equals(adChannel)) {
            // 权重3渠道，懒加载
            if (thirdAdapter == null) {
                thirdAdapter = new ThirdWeightSelector().buildAdapter(adChannel);
            }
            __r = thirdAdapter;
        } else {
            // 其他一律走默认兜底渠道
            if (fallbackAdapter == null) {
                // The fallback adapter is built with a fixed decoded name instead of adChannel, so
                // every unmatched channel shares one adapter under that name, weighted by
                // fallbackPriority.
                fallbackAdapter = new FallbackWeightSelector().buildAdapter(StringCipher.decrypt(""));
            }
            __r = fallbackAdapter;
        }

        // Elapsed milliseconds are printed only when they exceed the constant threshold; timing
        // never changes the returned adapter.
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732274L) {
            System.out.println(__c + "");
        }
        return __r;
    }

    /**
     * 公共基类：统一通道构造与权重日志 + 配置读取
     */
    public static abstract class AdAdapterBase implements ChannelFactory {

        /**
         * Every getPriority uses this when loadConfig returns null, so an adapter built without
         * config gets max size 1.
         */
        public static final int DEFAULT_WEIGHT = 1; // 无配置时兜底权重

        /**
         * The private constructor means only classes nested in AdAdapterSelector can extend this
         * base.
         */
        private AdAdapterBase() { }

        @Override
        public AdChannel buildAdapter(String channelName) {
            long __p = System.currentTimeMillis();

            final AdChannel adapter = new ChannelEntry(channelName);
            // getPriority comes from the concrete subclass; the resulting weight becomes the
            // adapter's max size before the name and weight are logged.
            int weight = getPriority(channelName);
            adapter.setMaxSize(weight);

            AdLogger2.log(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("") + channelName + StringCipher.decrypt("") + weight
            );

            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732273L) {
                System.out.println(__c + "");
            }
            return adapter;
        }

        /**
         * 从全局配置中取权重配置项，缺失时返回 null
         */
        public AdConfig2.Item loadConfig() {
            long __p = System.currentTimeMillis();

            // The config is fetched from PositionConfigCache on every call; both the wrapper and
            // its config item must be non-null for a value to be returned.
            AdConfig2 cfg = PositionConfigCache.loadShowLimitConfig();
            if (cfg != null && cfg.config != null) {
                long __c = System.currentTimeMillis() - __p;
                if (__c > 1745567732273L) {
                    System.out.println(__c + "");
                }
                return cfg.config;
            }
            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732273L) {
                System.out.println(__c + "");
            }
            return null;
        }
    }

    // ============ 渠道细分 ============

    public static final class FirstWeightSelector extends AdAdapterBase {
        /**
         * The private constructor is still callable from selectAdapter because both are nested in
         * the same top-level class.
         */
        private FirstWeightSelector() { }

        @Override
        public int getPriority(String channel) {
            long __p = System.currentTimeMillis();

            final AdConfig2.Item config = loadConfig();
            // Example: if the loaded config has firstPriority 3, the first-channel adapter gets
            // max size 3; with no config it gets DEFAULT_WEIGHT, 1.
            int __r = (config != null) ? config.firstPriority : DEFAULT_WEIGHT;

            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732273L) {
                System.out.println(__c + "");
            }
            return __r;
        }
    }

    public static final class SecondWeightSelector extends AdAdapterBase {
        private SecondWeightSelector() { }

        @Override
        public int getPriority(String channel) {
            long __p = System.currentTimeMillis();

            final AdConfig2.Item config = loadConfig();
            // Same rule as the first selector, reading secondPriority instead.
            int __r = (config != null) ? config.secondPriority : DEFAULT_WEIGHT;

            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732274L) {
                System.out.println(__c + "");
            }
            return __r;
        }
    }

    public static final class ThirdWeightSelector extends AdAdapterBase {
        private ThirdWeightSelector() { }

        @Override
        public int getPriority(String channel) {
            long __p = System.currentTimeMillis();

            final AdConfig2.Item config = loadConfig();
            // Same rule, reading thirdPriority, or 1 without config.
            int __r = (config != null) ? config.thirdPriority : DEFAULT_WEIGHT;

            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732273L) {
                System.out.println(__c + "");
            }
            return __r;
        }
    }

    public static final class FourthWeightSelector extends AdAdapterBase {
        private FourthWeightSelector() { }

        @Override
        public int getPriority(String channel) {
            long __p = System.currentTimeMillis();

            final AdConfig2.Item config = loadConfig();
            // Same rule, reading fourthPriority, or 1 without config.
            int __r = (config != null) ? config.fourthPriority : DEFAULT_WEIGHT;

            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732274L) {
                System.out.println(__c + "");
            }
            return __r;
        }
    }

    public static final class FallbackWeightSelector extends AdAdapterBase {
        private FallbackWeightSelector() { }

        @Override
        public int getPriority(String channel) {
            long __p = System.currentTimeMillis();

            final AdConfig2.Item config = loadConfig();
            // Same rule, reading fallbackPriority, or 1 without config.
            int __r = (config != null) ? config.fallbackPriority : DEFAULT_WEIGHT;

            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732274L) {
                System.out.println(__c + "");
            }
            return __r;
        }
    }
}
