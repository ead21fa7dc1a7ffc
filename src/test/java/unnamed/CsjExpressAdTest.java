/*
 * Each test subclasses an express loader and replaces createAdNative2 with a proxy, so load() gets
 * an empty ad list back right away. The test then expects onAdFailed to fire exactly once with the
 * message "no ad in the list". The feed and holder loaders are checked the same way; only their
 * constructor arguments differ.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CSJ express loaders whose request succeeds with no ad in the list: the caller hears the failure. */
@RunWith(RobolectricTestRunner.class)
public class CsjExpressAdTest {

    /** The network's answer to every express request: an empty list. */
    static TTAdNative emptyList() {
        // The proxy answers every interface method the same way: it casts args[1] to the express
        // listener and hands it an empty list. A method with fewer arguments or another listener
        // type would throw.
        return (TTAdNative) Proxy.newProxyInstance(TTAdNative.class.getClassLoader(), new Class<?>[]{TTAdNative.class},
                (proxy, method, args) -> {
                    ((TTAdNative.NativeExpressAdListener) args[1]).onNativeExpressAdLoad(new ArrayList<>());
                    return null;
                });
    }

    /**
     * Only onAdFailed is overridden, so the other AdListener callbacks keep the interface's
     * default bodies and are not recorded.
     */
    static AdListener failures(List<String> heard) {
        return new AdListener() {
            @Override
            public void onAdFailed(String msg) {
                heard.add(msg);
            }
        };
    }

    @Test
    public void feedWithEmptyListFails() {
        List<String> heard = new ArrayList<>();
        AdLoader loader = new ExpressFeedAd(RuntimeEnvironment.getApplication(), null, null, failures(heard), null, "feed") {
            @Override
            public TTAdNative createAdNative2() {
                return emptyList();
            }
        };
        loader.load();
        // List.of equality needs exactly one failure; a second report or a success that also fails
        // would break it.
        assertEquals(List.of("no ad in the list"), heard);
    }

    @Test
    public void holderWithEmptyListFails() {
        List<String> heard = new ArrayList<>();
        // Unlike the feed loader, which is given null here, the holder is given an empty
        // PositionConfigItem.
        AdLoader loader = new ExpressAdHolder(RuntimeEnvironment.getApplication(), null, new PositionConfigBean.PositionConfigItem(),
                failures(heard), null, "holder") {
            @Override
            public TTAdNative createAdNative2() {
                return emptyList();
            }
        };
        loader.load();
        assertEquals(List.of("no ad in the list"), heard);
    }
}
