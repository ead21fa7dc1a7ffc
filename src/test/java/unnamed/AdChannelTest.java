package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A network's channel (ChannelEntry on ChannelBase) runs at most its weight of loaders; an ended load frees its place. */
@RunWith(RobolectricTestRunner.class)
public class AdChannelTest {

    private static AdLoader loader(String positionId) {
        return new AdLoader(RuntimeEnvironment.getApplication(), null, null, null, null, positionId) {
            @Override
            protected void loadAd() {
            }

            @Override
            protected void showAd(Activity activity) {
            }
        };
    }

    @Test
    public void weightBoundsTheRunningLoaders() {
        AdChannel channel = new ChannelEntry("network");
        channel.setMaxSize(1); // the weight, as AdAdapterSelector sets it
        AdLoader first = loader("p1"), second = loader("p2");
        assertTrue(channel.isAdLoadable(first));
        assertFalse(channel.isAdLoadable(second));
        channel.notifyLoadResult(first, false);
        assertTrue(channel.isAdLoadable(second));
    }
}
