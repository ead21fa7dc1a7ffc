/*
 * Maps an ad loader to a coarse ad category with two lookups: the name of the loader's
 * configuration picks a per-source table, and the loader's integer ad style picks the category
 * inside that table. The nested tables are built once in the static initializer and read by
 * getSourceType. getSourceType returns OTHER whenever the configuration is missing, is a
 * PlaceholderSource, has an unregistered name, or uses a style code the table lacks.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceTypeMap {
    /**
     * Outer key is a source name and inner key an ad style code. Both are plain HashMaps, filled
     * entirely in the static initializer, which the JVM completes before any other code can use
     * the class.
     */
    public final static Map<String, Map<Integer, AdSourceType>> sourceTypeMap;

    static {
        // Each braced block builds one table and registers it under the name it computes. Because
        // put overwrites, a name repeated by a later block would replace the earlier table.
        sourceTypeMap = new HashMap<>();
        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            // Registering before filling works because the outer map holds the same object, so the
            // puts that follow show up under this name.
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            // Several codes share a category here (3, 5 and 7 all give FEED). Gaps such as 4 have
            // no entry, so those styles fall through to OTHER.
            sourceTypes.put(3, AdSourceType.FEED);
            sourceTypes.put(5, AdSourceType.FEED);
            sourceTypes.put(6, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(7, AdSourceType.FEED);
            sourceTypes.put(8, AdSourceType.SPLASH);
            sourceTypes.put(9, AdSourceType.INTERACTION);
            sourceTypes.put(10, AdSourceType.BANNER);
            sourceTypes.put(11, AdSourceType.INTERACTION);
            sourceTypes.put(12, AdSourceType.FULL_VIDEO);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.INTERACTION);
            sourceTypes.put(2, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(4, AdSourceType.FEED);
            sourceTypes.put(5, AdSourceType.FULL_VIDEO);
            sourceTypes.put(6, AdSourceType.INTERACTION);
            sourceTypes.put(7, AdSourceType.SPLASH);
            sourceTypes.put(8, AdSourceType.FEED);
            sourceTypes.put(12, AdSourceType.INTERACTION);
            sourceTypes.put(15, AdSourceType.INTERACTION);
            sourceTypes.put(16, AdSourceType.FEED);
            sourceTypes.put(17, AdSourceType.FEED);
            sourceTypes.put(20, AdSourceType.BANNER);
            sourceTypes.put(21, AdSourceType.BANNER);
            sourceTypes.put(23, AdSourceType.BANNER);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            // Entries are listed out of numeric order (9 before 4). HashMap lookup ignores
            // insertion order, so only the key values matter.
            sourceTypes.put(2, AdSourceType.SPLASH);
            sourceTypes.put(3, AdSourceType.FEED);
            sourceTypes.put(9, AdSourceType.FEED);
            sourceTypes.put(4, AdSourceType.FEED);
            sourceTypes.put(5, AdSourceType.FEED);
            sourceTypes.put(6, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(7, AdSourceType.BANNER);
            sourceTypes.put(8, AdSourceType.INTERACTION);
            sourceTypes.put(10, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(2, AdSourceType.FEED);
            sourceTypes.put(3, AdSourceType.INTERACTION);
            sourceTypes.put(4, AdSourceType.BANNER);
            sourceTypes.put(5, AdSourceType.FULL_VIDEO);
            sourceTypes.put(6, AdSourceType.SPLASH);
            sourceTypes.put(7, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            // A single entry: only style 1 resolves to FEED, and every other style of this source
            // yields OTHER.
            sourceTypes.put(1, AdSourceType.FEED);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.FEED);
            sourceTypes.put(2, AdSourceType.INTERACTION);
            sourceTypes.put(3, AdSourceType.FEED);
            sourceTypes.put(4, AdSourceType.SPLASH);
            sourceTypes.put(5, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(6, AdSourceType.FULL_VIDEO);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(2, AdSourceType.FULL_VIDEO);
            sourceTypes.put(3, AdSourceType.FEED);
            sourceTypes.put(4, AdSourceType.FEED);
            sourceTypes.put(5, AdSourceType.FEED);
            // Style 6 is mapped explicitly to OTHER, which gives the same result as leaving it
            // out.
            sourceTypes.put(6, AdSourceType.OTHER);
            sourceTypes.put(7, AdSourceType.SPLASH);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(2, AdSourceType.INTERACTION);
            sourceTypes.put(3, AdSourceType.FEED);
            sourceTypes.put(4, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.SPLASH);
            sourceTypes.put(2, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(3, AdSourceType.FULL_VIDEO);
            sourceTypes.put(5, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.SPLASH);
            sourceTypes.put(2, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(3, AdSourceType.FULL_VIDEO);
            sourceTypes.put(4, AdSourceType.INTERACTION);
            sourceTypes.put(5, AdSourceType.BANNER);
            sourceTypes.put(6, AdSourceType.FEED);
            sourceTypes.put(7, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.SPLASH);
            sourceTypes.put(2, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(4, AdSourceType.INTERACTION);
            sourceTypes.put(5, AdSourceType.BANNER);
            sourceTypes.put(8, AdSourceType.FEED);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(6, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(4, AdSourceType.FULL_VIDEO);
            sourceTypes.put(3, AdSourceType.INTERACTION);
            sourceTypes.put(5, AdSourceType.SPLASH);
            sourceTypes.put(1, AdSourceType.FEED);
            sourceTypes.put(8, AdSourceType.FEED);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
            sourceTypes.put(1, AdSourceType.SPLASH);
            sourceTypes.put(2, AdSourceType.REWARD_VIDEO);
            sourceTypes.put(3, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> sourceTypes = new HashMap<>();
            // An empty table: the name is registered, yet every style looks up null, so
            // getSourceType returns OTHER for all loaders of this source.
            sourceTypeMap.put(StringCipher.decrypt(""), sourceTypes);
        }
    }

    /**
     * A null adLoader throws NullPointerException at the first call. Example: a loader whose
     * config name matches the first registered table and whose style is 8 gets SPLASH; with style
     * 4 the inner lookup is null and the result is OTHER.
     */
    public static AdSourceType getSourceType(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = null;
        {
            AdConfig config = adLoader.getAdConfig();

            if (config != null) {
                Map<Integer, AdSourceType> sourceType;
                // PlaceholderSource configs skip the lookup and end up as OTHER. The assignment
                // inside the condition keeps the table for the style lookup only when the name is
                // registered.
                if (!(config instanceof PlaceholderSource) &&
                        (sourceType = sourceTypeMap.get(adLoader.getAdConfig().getName())) != null) {
                    adSourceType = sourceType.get(adLoader.getAdStyle());
                }
            }

            // Every path that found no category, including a null config, ends here, so the method
            // never returns null.
            if (adSourceType == null) {
                adSourceType = AdSourceType.OTHER;
            }
        }
        long consumed = System.currentTimeMillis() - currentTimeMillis;
        if (consumed > 1745567732244L) {
            System.out.println(consumed + "");
        }
        return adSourceType;
    }
}
