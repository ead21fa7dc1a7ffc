package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GDT banner (10) and splash (8) positions, loaded by their AdLoadManager, reach their leaves and the stand-in's no fill. */
@RunWith(RobolectricTestRunner.class)
public class GdtBannerSplashLoaderTest {

    @Test
    public void gdtBannerAndSplashPositionsReachTheirLeavesAndFailOnNoFill() throws IOException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
        Robolectric.buildActivity(Activity.class).setup();

        // the helper checks that the loader failed with the stand-in's no-fill code and the listener heard it
        assertEquals(BannerAdAdapter.class, NetworkLoaderChainTest.load("AdSdkInitializer", 10, "5004").getClass());
        assertEquals(SplashAdAdapter.class, NetworkLoaderChainTest.load("AdSdkInitializer", 8, "5004").getClass());
    }
}
