package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.dalritro.pipi.wallpaper.base.ad.AdTag;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start hands its SDK config on to the ad core: a position asked through AdController2, as the app asks it,
 * runs its cached config's chain to the network stand-in, whose no-fill reaches the caller's failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCoreStartTest {
    /** Asks the position through AdController2 with one cached item of the network and ad type; returns its loader. */
    private static AdLoader ask(AdTag tag, String network, int adType, String noFillCode) throws Exception {
        assertTrue("the app's start initialises the ad core", AppCore.isInitialized());
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
        // a fresh start: no full-screen ad or popup (left by an earlier test in this JVM) holds full-screen ads back
        AdFrequencyLimiter.reset();
        ReflectionHelpers.<java.util.Set<?>>getStaticField(AdRestriction.class, "showing").clear();
        // the position's config, as an earlier fetch left it in the cache: one item
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(item);
        out.writeString(1, "4000001");
        out.writeString(3, network);
        out.writeInt32(7, adType);
        out.flush();
        ByteArrayOutputStream bean = new ByteArrayOutputStream();
        CodedOutputStream beanOut = CodedOutputStream.newInstance(bean);
        beanOut.writeString(4, tag.getAdDes());
        beanOut.writeBytes(34, ByteString.copyFrom(item.toByteArray()));
        beanOut.flush();
        PositionConfigCache.putPositionConfigMemory(tag.getAdCode(), PositionConfigBean.parseFrom(bean.toByteArray()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        AdController2 controller = new AdController2.AdControllerBuilder(tag).withCallback(new AdCallback2() {
            @Override
            public void onAdFailed(AdController2 c) {
                heard.add("failed");
            }

            @Override
            public void onAdLoaded(AdController2 c) {
                heard.add("loaded");
            }
        }).build();
        controller.show(activity);
        AdLoadManager manager = ReflectionHelpers.getField(controller, "loader");
        AdLoader loader = null;
        for (long end = System.currentTimeMillis() + 10000; (loader == null || heard.isEmpty()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
            AbstractAdChain chain = AdLoadManager.getCurrentAd(manager);
            if (loader == null && chain != null) {
                loader = chain.headLoader;
            }
        }
        assertNotNull("no network loader ran", loader);
        assertTrue(loader.getErrorMessage(), loader.isFailed() && loader.getErrorMessage().contains(noFillCode));
        // the caller's own failure path runs, and it never hears of a loaded ad
        assertEquals(List.of("failed"), heard);
        return loader;
    }

    @Test
    public void splashAskedThroughAdController2ReachesTheNetwork() throws Exception {
        assertEquals(SplashAdPresenter.class, ask(AdTag.AD_11001, "KuaishouAdSource", 1, "40003").getClass());
    }

    @Test
    public void csjFullScreenVideoNoFillReachesTheCaller() throws Exception {
        assertEquals(FullScreenVideoAd2.class, ask(AdTag.AD_11003, "TtAdAdapter", 5, "20001").getClass());
    }

    @Test
    public void baiduFeedAskedThroughAdController2ReachesItsLoader() throws Exception {
        assertEquals(BaiduFeedAd2.class, ask(AdTag.AD_33002, "BaiduAdSource", 4, "3040").getClass());
    }
}
