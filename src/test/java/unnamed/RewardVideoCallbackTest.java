/*
 * Checks under Robolectric that the reward video loaders turn the ad SDKs' callbacks into calls on
 * a plain AdListener. Heard counts those calls. baiduLoaded loads through the provider and pulls
 * the SDK listener out by reflection. The CSJ test instead catches its listeners with JDK proxies
 * and fires them itself. In every test, exactly one call of the expected kind must arrive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The reward video loaders' events after a load, heard by a caller whose listener is a plain AdListener. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoCallbackTest {
    /** Counts the closes [0] and failures [1] it hears. */
    static final class Heard implements AdListener {
        final int[] count = new int[2];

        @Override
        public void onAdClosed() {
            count[0]++;
        }

        @Override
        public void onAdFailed(String msg) {
            count[1]++;
        }
    }

    private static RewardVideoAd.RewardVideoAdListener baiduLoaded(Heard heard) {
        RewardVideoAdProvider provider = new RewardVideoAdProvider(RuntimeEnvironment.getApplication(), new BaiduAdSource(),
                new PositionConfigBean.PositionConfigItem(), heard, null, "reward");
        provider.loadAd();
        // Reads the field named listener on the object getAdObject returns, so renaming that field
        // breaks every Baidu test; the field is read only after loadAd, so the test gets whatever
        // the load left there.
        return ReflectionHelpers.getField(provider.getAdObject(), "listener");
    }

    @Test
    public void baiduCloseIsHeardOnce() {
        Heard heard = new Heard();
        baiduLoaded(heard).onAdClose(1f);
        // Exactly one close is expected: a close forwarded twice would leave 2 here.
        assertEquals(1, heard.count[0]);
    }

    @Test
    public void baiduInvalidRewardIsHeardAsAFailure() {
        Heard heard = new Heard();
        // A reward the SDK reports as not verified must reach the caller as one onAdFailed.
        baiduLoaded(heard).onRewardVerify(false);
        assertEquals(1, heard.count[1]);
    }

    @Test
    public void csjInvalidRewardIsHeardAsAFailure() {
        Heard heard = new Heard();
        // One-element arrays let the proxy lambdas, which can only capture effectively final
        // locals, hand the captured listeners back to the test.
        TTAdNative.RewardVideoAdListener[] load = new TTAdNative.RewardVideoAdListener[1];
        TTRewardVideoAd.RewardAdInteractionListener[] shown = new TTRewardVideoAd.RewardAdInteractionListener[1];
        // The null second argument and the overridden createAdNative2 mean loadAd talks only to
        // the proxy below.
        new RewardVideoAdWrapper(RuntimeEnvironment.getApplication(), null, new PositionConfigBean.PositionConfigItem(), heard, null, "reward") {
            @Override
            public TTAdNative createAdNative2() {
                return (TTAdNative) Proxy.newProxyInstance(TTAdNative.class.getClassLoader(), new Class<?>[]{TTAdNative.class},
                        (proxy, method, args) -> {
                            // Every call on this proxy, whatever its method, stores args[1] as the
                            // load listener and returns null, so the test relies on loadAd making
                            // one call whose second argument is that listener.
                            load[0] = (TTAdNative.RewardVideoAdListener) args[1];
                            return null;
                        });
            }
        }.loadAd();
        // Hands the load listener a proxied ad that records only the listener passed to
        // setRewardAdInteractionListener; every other call returns null.
        load[0].onRewardVideoAdLoad((TTRewardVideoAd) Proxy.newProxyInstance(TTRewardVideoAd.class.getClassLoader(),
                new Class<?>[]{TTRewardVideoAd.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setRewardAdInteractionListener")) shown[0] = (TTRewardVideoAd.RewardAdInteractionListener) args[0];
                    return null;
                }));
        // A reward that arrives as not valid (false, amount 0, empty Bundle) must be heard as one
        // failure.
        shown[0].onRewardArrived(false, 0, new Bundle());
        assertEquals(1, heard.count[1]);
    }
}
