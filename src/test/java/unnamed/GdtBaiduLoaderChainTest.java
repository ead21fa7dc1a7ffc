package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GDT and a Baidu position, loaded by their AdLoadManager: the network's factory (registered by its initializer)
 * makes the leaf loader of the item's ad type, the stand-in SDK answers no fill with its own code, and the position's
 * listener hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtBaiduLoaderChainTest {

    static AdLoader load(String network, int adType, List<String> failures) throws IOException {
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(item);
        out.writeString(1, "4000001");
        out.writeString(3, network);
        out.writeInt32(7, adType);
        out.flush();
        ByteArrayOutputStream bean = new ByteArrayOutputStream();
        CodedOutputStream beanOut = CodedOutputStream.newInstance(bean);
        beanOut.writeString(4, "test position");
        beanOut.writeBytes(34, ByteString.copyFrom(item.toByteArray()));
        beanOut.flush();

        String positionId = network + adType;
        AdLoadManager manager = new AdLoadManager(RuntimeEnvironment.getApplication(), new AdSlot2(positionId), new AdContainer(), new AdListener() {
            @Override
            public void onAdFailed(String msg) {
                failures.add(msg);
            }
        });
        AdLoadManager.loadAd(manager, positionId, PositionConfigBean.parseFrom(bean.toByteArray()), () -> { });
        AdLoader loader = null;
        for (long end = System.currentTimeMillis() + 10000; (loader == null || !loader.isFailed() || failures.isEmpty()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
            AbstractAdChain chain = AdLoadManager.getCurrentAd(manager);
            if (loader == null && chain != null) {
                loader = chain.headLoader;
            }
        }
        assertNotNull(network + " made no loader", loader);
        return loader;
    }

    @Test
    public void gdtAndBaiduPositionsReachTheirLeafLoadersAndFailOnNoFill() throws IOException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
        Robolectric.buildActivity(Activity.class).setup();

        List<String> gdtFailures = new ArrayList<>();
        AdLoader gdt = load("AdSdkInitializer", 9, gdtFailures);
        assertEquals(GdtInterstitialAd.class, gdt.getClass());
        assertTrue(gdt.getErrorMessage(), gdt.isFailed() && gdt.getErrorMessage().contains("5004"));
        assertFalse(gdtFailures.isEmpty());

        List<String> baiduFailures = new ArrayList<>();
        AdLoader baidu = load("BaiduAdSource", 4, baiduFailures);
        assertEquals(BaiduFeedAd2.class, baidu.getClass());
        assertTrue(baidu.getErrorMessage(), baidu.isFailed() && baidu.getErrorMessage().contains("3040"));
        assertFalse(baiduFailures.isEmpty());
    }
}
