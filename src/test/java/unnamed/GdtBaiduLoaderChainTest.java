package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A GDT and a Baidu position, loaded by their AdLoadManager: the network's factory (registered by its initializer)
 * makes the leaf loader of the item's ad type, the stand-in SDK answers no fill with its own code, and the position's
 * listener hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtBaiduLoaderChainTest {

    @Test
    public void gdtAndBaiduPositionsReachTheirLeafLoadersAndFailOnNoFill() throws IOException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
        Robolectric.buildActivity(Activity.class).setup();

        // the helper checks that the loader failed with the network's no-fill code and the listener heard it
        assertEquals(GdtInterstitialAd.class, NetworkLoaderChainTest.load("AdSdkInitializer", 9, "5004").getClass());
        assertEquals(BaiduFeedAd2.class, NetworkLoaderChainTest.load("BaiduAdSource", 4, "3040").getClass());
    }
}
