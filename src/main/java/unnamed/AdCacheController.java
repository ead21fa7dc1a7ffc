/*
 * Starts or tears down an ad cache monitor whenever a config event arrives on the main thread, but
 * only after register2 has subscribed this object to the default EventBus; unregister2 ends that
 * delivery. The monitor field is the only state, and each method prints its elapsed time only past
 * a fixed threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdCacheController {

    /**
     * Null while caching is off or before any enabling config; when non-null, init and start have
     * both run on it.
     */
    private AdCacheMonitor cacheMonitor;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(ConfigLoadedEvent event) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfig2 config = event.getConfig();
            // An event with no config or no settings leaves the current monitor untouched.
            if (config != null && config.settings != null ) {
                // Any value other than 1, including 0, counts as disabled.
                if (config.settings.enableCache == 1) {
                    // Repeated enabling events keep the running monitor instead of starting a
                    // second one.
                    if (cacheMonitor == null) {
                        cacheMonitor = new AdCacheMonitor();
                        cacheMonitor.init();
                        cacheMonitor.start();
                    }
                } else {
                    // Stop runs before release; the field is then cleared even when it was already
                    // null, so a later enable builds a fresh monitor.
                    if (cacheMonitor != null) {
                        cacheMonitor.stop();
                        cacheMonitor.release();
                    }
                    cacheMonitor = null;
                    AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                }
            }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732329L) {
            System.out.println(elapsed + "");
        }
    }



    public void register2() {
        long currentTimeMillis = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732329L) {
            System.out.println(elapsed + "");
        }
    }
    public void unregister2() {
        long currentTimeMillis = System.currentTimeMillis();
        EventBus.getDefault().unregister(this);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732329L) {
            System.out.println(elapsed + "");
        }
    }

}
