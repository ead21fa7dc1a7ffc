/*
 * Maps ad-version name strings to AdVersion constants and builds TargetInfo records, each a target
 * code and name, either from those constants or from per-key config lookups. The static
 * initializer fills versionByName once, and getTargetInfo reads it, copying the code and name from
 * the matching AdVersion. findTargetInfo instead builds the record from AdSourceManager.getConfig
 * and stores it in targetCache, which later calls return directly. preloadTargets runs
 * findTargetInfo for every versionByName key to fill that cache before use.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

public class AdVersionRegistry {

    /**
     * A mutable holder with public fields. A fresh instance has targetName null and targetCode 0,
     * which callers see as the result for an unknown name.
     */
    public static final class TargetInfo {
        public String targetName;
        public int targetCode;

        public int getTargetCode() {
            long __start = System.currentTimeMillis();
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732243L) {
                System.out.println(__cost + "");
            }
            return targetCode;
        }

        public String getTargetName() {
            long __start = System.currentTimeMillis();
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732243L) {
                System.out.println(__cost + "");
            }
            return targetName;
        }
    }

    public static final String DEFAULT_VERSION = StringCipher.decrypt("");

    public static final String TAG = StringCipher.decrypt("");
    /**
     * Both maps are static HashMaps shared by all callers. versionByName is fixed once the class
     * is initialized, while targetCache grows with each successful findTargetInfo lookup.
     */
    public static final Map<String, AdVersion> versionByName = new HashMap<>();
    public static final Map<String, TargetInfo> targetCache = new HashMap<>();

    static {
        // Sixteen puts register one AdVersion constant each under a decrypted name; a later put
        // with an equal key would replace an earlier one.
        versionByName.put(StringCipher.decrypt(""), AdVersion.CSJ);
        versionByName.put(StringCipher.decrypt(""), AdVersion.GDT);
        versionByName.put(StringCipher.decrypt(""), AdVersion.KuaiShou);
        versionByName.put(StringCipher.decrypt(""), AdVersion.MOBVISTA);
        versionByName.put(StringCipher.decrypt(""), AdVersion.BAIDU);
        versionByName.put(StringCipher.decrypt(""), AdVersion.Sigmob);
        versionByName.put(StringCipher.decrypt(""), AdVersion.Vloveplay);
        versionByName.put(StringCipher.decrypt(""), AdVersion.MUSTANG);
        versionByName.put(StringCipher.decrypt(""), AdVersion.CSJMediation);
        versionByName.put(StringCipher.decrypt(""), AdVersion.TopOn);
        versionByName.put(StringCipher.decrypt(""), AdVersion.Bingomobi);
        versionByName.put(StringCipher.decrypt(""), AdVersion.OPPO);
        versionByName.put(StringCipher.decrypt(""), AdVersion.VIVO);
        versionByName.put(StringCipher.decrypt(""), AdVersion.TANX);
        versionByName.put(StringCipher.decrypt(""), AdVersion.ZJ);
        versionByName.put(StringCipher.decrypt(""), AdVersion.METEOR);
    }

    @NonNull
    public static TargetInfo getTargetInfo(String versionName) {
        long __start = System.currentTimeMillis();
        TargetInfo result = new TargetInfo();
        AdVersion ver = versionByName.get(versionName);
        if (ver == null) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732243L) {
                System.out.println(__cost + "");
            }
            return result;
        } else {
            result.targetCode = ver.getTargetCode();
            result.targetName = ver.getTargetName();
        }
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732243L) {
            System.out.println(__cost + "");
        }
        return result;
    }

    // Looks up the target info for a key, caching the result.
    public static TargetInfo findTargetInfo(String orderNo) {
        long __start = System.currentTimeMillis();
        // Only non-null records are ever put in the cache, so a hit always returns a filled
        // record.
        if (targetCache.containsKey(orderNo)) {
            TargetInfo cached = targetCache.get(orderNo);
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732243L) {
                System.out.println(__cost + "");
            }
            return cached;
        }
        // Code and name come from the config's platformId and targetName rather than from
        // AdVersion, so they may differ from getTargetInfo for the same name. A missing config
        // returns null without caching, so it is looked up again on the next call.
        AdConfigItem cfg = AdSourceManager.getConfig(orderNo);
        if (cfg == null) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732243L) {
                System.out.println(__cost + "");
            }
            return null;
        } else {
            TargetInfo info = new TargetInfo();
            info.targetCode = cfg.platformId;
            info.targetName = cfg.targetName;
            targetCache.put(orderNo, info);
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732243L) {
                System.out.println(__cost + "");
            }
            return info;
        }
    }


    public static void preloadTargets() {
        long __start = System.currentTimeMillis();
        // Uses the version names as config keys. A name with no config leaves no cache entry.
        for (String key : versionByName.keySet()) {
            findTargetInfo(key);
        }
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732243L) {
            System.out.println(__cost + "");
        }
    }
}
