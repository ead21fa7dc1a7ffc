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
 * The app's start hands its SDK config on to the ad core: the splash position, asked through AdController2 as the
 * launcher asks it, runs its cached config's chain to the Kuaishou stand-in, whose no-fill reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCoreStartTest {
    @Test
    public void splashAskedThroughAdController2ReachesTheNetwork() throws Exception {
        assertTrue("the app's start initialises the ad core", AppCore.isInitialized());
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
        // the splash position's config, as an earlier fetch left it in the cache: one Kuaishou splash item
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(item);
        out.writeString(1, "4000001");
        out.writeString(3, "KuaishouAdSource");
        out.writeInt32(7, 1);
        out.flush();
        ByteArrayOutputStream bean = new ByteArrayOutputStream();
        CodedOutputStream beanOut = CodedOutputStream.newInstance(bean);
        beanOut.writeString(4, "splash");
        beanOut.writeBytes(34, ByteString.copyFrom(item.toByteArray()));
        beanOut.flush();
        PositionConfigCache.putPositionConfigMemory(AdTag.AD_11001.getAdCode(), PositionConfigBean.parseFrom(bean.toByteArray()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        AdController2 controller = new AdController2.AdControllerBuilder(AdTag.AD_11001).withCallback(new AdCallback2() {
            @Override
            public void onAdFailed(AdController2 c) {
                heard.add("failed");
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
        assertEquals(SplashAdPresenter.class, loader.getClass());
        assertTrue(loader.getErrorMessage(), loader.isFailed() && loader.getErrorMessage().contains("40003"));
        // the caller's own failure path runs
        assertTrue(heard.contains("failed"));
    }
}
