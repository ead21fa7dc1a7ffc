package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

        List<String> bannerFailures = new ArrayList<>();
        AdLoader banner = GdtBaiduLoaderChainTest.load("AdSdkInitializer", 10, bannerFailures);
        assertEquals(BannerAdAdapter.class, banner.getClass());
        assertTrue(banner.getErrorMessage(), banner.isFailed() && banner.getErrorMessage().contains("5004"));
        assertFalse(bannerFailures.isEmpty());

        List<String> splashFailures = new ArrayList<>();
        AdLoader splash = GdtBaiduLoaderChainTest.load("AdSdkInitializer", 8, splashFailures);
        assertEquals(SplashAdAdapter.class, splash.getClass());
        assertTrue(splash.getErrorMessage(), splash.isFailed() && splash.getErrorMessage().contains("5004"));
        assertFalse(splashFailures.isEmpty());
    }
}
