/*
 * Holds a list of ad position entries plus two flags, and turns each entry into a request object.
 * Each AdPositionItem pairs a PositionConfigBean with a position type and a list of names.
 * toRequest copies the item's position type into that shared config bean before returning a
 * PositionConfigHolder.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdPositionConfigList {
    public boolean enabled;
    public boolean sequential;
    public List<AdPositionItem> items;

    public static class AdPositionItem {
        public PositionConfigBean config;
        public int adPositionType;
        public List<String> names;

        @Override
        public String toString() {
            long l0 = System.currentTimeMillis();
            java.lang.String converted = StringCipher.decrypt("")
                    + config
                    + StringCipher.decrypt("")
                    + adPositionType + StringCipher.decrypt("")
                    + names
                    + StringCipher.decrypt("");
            long l =System.currentTimeMillis() - l0;
            if(l>1745567732123L){
                java.lang.System.out.println(l+"");
            }
            return converted;
        }


        public PositionConfigHolder toRequest(boolean presetCacheEnabled) {
            long l0 = System.currentTimeMillis();
            PositionConfigHolder request = new PositionConfigHolder();
            request.setConfig(config);
            config.setAdPositionType(adPositionType);
            request.presetCacheEnabled = presetCacheEnabled;
            long l =System.currentTimeMillis() - l0;
            if(l>1745567732123L){
                java.lang.System.out.println(l+"");
            }
            return request;
        }
    }
}
