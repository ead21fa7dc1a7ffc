/*
 * Ad position used as a fallback, built from a config snapshot and a position config. Its
 * readiness check walks the loader chain and replaces a head loader that is used up by a fresh
 * one. If this position has no loader, it asks the parent position instead. showAd hands this
 * position to AdShowController.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class FallbackAdLoader extends BaseAdPosition {

    public FallbackAdLoader(ConfigSnapshot adPlaceInfo, PositionConfigBean positionConfig) {
        super(adPlaceInfo, positionConfig);
        // The log tag embeds scene, the snapshot summary and priority, so each log line can be
        // traced to one position.
        logTag = StringCipher.decrypt("") +
                scene +
                StringCipher.decrypt("") +
                adPlaceInfo.getSummary() +
                StringCipher.decrypt("") +
                priority +
                StringCipher.decrypt("");
    }

    @Override
    public boolean isAvailable2() {
        long l0 = System.currentTimeMillis();
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732236L){
            java.lang.System.out.println(l+"");
        }
        return false;
    }

    /** The fallback position always asks for its list: no case holds its load back. */
    @Override
    public boolean canLoad() {
        return false;
    }

    @Override
    public boolean isReady() {
        long l0 = System.currentTimeMillis();
        AdLoader firstLoader = findAvailableLoader(true);
        if (firstLoader != null) {
            if ((firstLoader.isShown() || firstLoader.isExpired() || firstLoader.isFailed()) &&
                    (firstLoader.isCached() || CachedLoader.isOutdated(firstLoader))) {
                // When no replacement comes back, control falls through to the final return false.
                // The parent is not consulted on this path.
                AdLoader nextLoader = acquireLoader(firstLoader.isFailed());
                if (nextLoader != null) {
                    AdLogger2.log(cacheKey, logTag +
                            StringCipher.decrypt("") +
                            nextLoader, logLevel);
                    logBuffer.append(StringCipher.decrypt(""));

                    insertAndNotify(firstLoader);
                    moveLoaderToHead(nextLoader);
                    boolean available = isReady();
                    long l =System.currentTimeMillis() - l0;
                    if(l>1745567732236L){
                        java.lang.System.out.println(l+"");
                    }
                    return available;
                }
            } else {
                long l =System.currentTimeMillis() - l0;
                if(l>1745567732236L){
                    java.lang.System.out.println(l+"");
                }
                return true;
            }
        } else if (parent != null) {
            boolean available = parent.isReady();
            long l =System.currentTimeMillis() - l0;
            if(l>1745567732236L){
                java.lang.System.out.println(l+"");
            }
            return available;
        }
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732236L){
            java.lang.System.out.println(l+"");
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int attribution) {
        long l0 = System.currentTimeMillis();
        AdShowController.showAdInternal(this, activity, attribution);
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732236L){
            java.lang.System.out.println(l+"");
        }
    }
}
