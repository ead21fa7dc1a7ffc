package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.startup.InitializationProvider;

/** The app's start runs the manifest's startup provider: the CSJ, GDT and Kuaishou initializers join their networks to AdSourceManager. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkRegistrationTest {
    @Test
    public void startupRegistersNetworksWithTheirLoaderFactories() {
        // a device creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
        assertEquals(DefaultAdLoaderFactory.class, AdSourceManager.getConfig("TtAdAdapter").loaderClass);
        assertEquals(GdtAdProvider.class, AdSourceManager.getConfig("AdSdkInitializer").loaderClass);
        assertEquals(AdLoaderFactory.class, AdSourceManager.getConfig("KuaishouAdSource").loaderClass);
        AdConfig csj = SourceCache.get("TtAdAdapter");
        assertTrue(csj instanceof TtAdAdapter);
        // the GDT factory makes loaders for the GDT network only
        assertNull(new GdtAdProvider().createLoader(RuntimeEnvironment.getApplication(), csj, null, null, null, "p"));
    }
}
