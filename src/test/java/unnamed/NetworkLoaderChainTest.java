/*
 * Before each test the androidx-startup provider runs, so the networks are registered. load()
 * encodes a one-item position config with protobuf, hands it to AdLoadManager.loadAd and pumps the
 * main looper until the chain's head loader has failed and the listener has heard. Each test names
 * a network string and an ad type and checks the leaf loader's class. The last two tests reuse a
 * finished load's chain to check destroy and the dispatcher's retry flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A position whose config names a registered network, loaded by its AdLoadManager: the dispatcher makes that network's
 * leaf loader for the item's ad type, the chain starts it, the network stand-in answers no fill and the position's
 * listener hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLoaderChainTest {

    @Before
    public void registerNetworks() {
        // Runs the initializers that InitializationProvider finds under this authority before
        // every test, so load() always runs after them.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galvafen.xybz.androidx-startup");
    }

    /** Starts the position's chain and returns its one loader once the network has answered (with its no-fill code). */
    static AdLoader load(String network, int adType, String noFillCode) throws IOException {
        List<String> failures = new ArrayList<>();
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(item);
        // The item carries an id in field 1, the network name in field 3 and the ad type in field
        // 7, taken from load's arguments.
        out.writeString(1, "4000001");
        out.writeString(3, network);
        out.writeInt32(7, adType);
        out.flush();
        ByteArrayOutputStream bean = new ByteArrayOutputStream();
        CodedOutputStream beanOut = CodedOutputStream.newInstance(bean);
        beanOut.writeString(4, "test position");
        // The position's name goes in field 4 and the encoded item is nested as bytes in field 34,
        // so the config holds exactly one item.
        beanOut.writeBytes(34, ByteString.copyFrom(item.toByteArray()));
        beanOut.flush();

        // The position id joins network and type, e.g. "TtAdAdapter7", so each combination gets
        // its own position.
        String positionId = network + adType;
        AdLoadManager manager = new AdLoadManager(RuntimeEnvironment.getApplication(), new AdSlot2(positionId), new AdContainer(), new AdListener() {
            @Override
            public void onAdFailed(String msg) {
                failures.add(msg);
            }
        });
        // the manager's own load of the position: it builds the chain and the chain starts its head loader
        AdLoadManager.loadAd(manager, positionId, PositionConfigBean.parseFrom(bean.toByteArray()), () -> { });
        AdLoader loader = null;
        // Keeps polling while there is no loader yet, the loader has not failed, or the listener
        // is still silent; the ten-second deadline stops it either way.
        for (long end = System.currentTimeMillis() + 10000; (loader == null || !loader.isFailed() || failures.isEmpty()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // idle runs only the main looper's queued tasks; yield lets background threads move
            // forward between rounds.
            Thread.yield();
            AbstractAdChain chain = AdLoadManager.getCurrentAd(manager);
            // The head loader is captured once; later changes to the chain are not followed.
            if (loader == null && chain != null) {
                loader = chain.headLoader;
            }
        }
        // If the deadline passed, these checks report which step never happened: no loader, no
        // failure, or the wrong error code.
        assertNotNull("the network made no loader", loader);
        assertTrue(loader.toString(), loader.isFailed());
        // The error text must contain the given no-fill code, e.g. "20001" for TtAdAdapter.
        assertTrue(loader.getErrorMessage(), loader.getErrorMessage().contains(noFillCode));
        // the position's listener hears the failure
        assertTrue(!failures.isEmpty());
        return loader;
    }

    @Test
    public void splashRunsThroughKuaishouSplashLoader() throws IOException {
        assertEquals(SplashAdPresenter.class, load("KuaishouAdSource", 1, "40003").getClass());
    }

    @Test
    public void splashRunsThroughCsjSplashLoader() throws IOException {
        assertEquals(CsjSplashAdLoader.class, load("TtAdAdapter", 7, "20001").getClass());
    }

    @Test
    public void rewardVideoRunsThroughCsjRewardLoader() throws IOException {
        assertEquals(RewardVideoAdWrapper.class, load("TtAdAdapter", 2, "20001").getClass());
    }

    @Test
    public void rewardVideoRunsThroughKuaishouRewardLoader() throws IOException {
        assertEquals(RewardVideoAdController.class, load("KuaishouAdSource", 2, "40003").getClass());
    }

    @Test
    public void interstitialRunsThroughKuaishouInterstitialLoader() throws IOException {
        assertEquals(InterstitialAdAdapter.class, load("KuaishouAdSource", 4, "40003").getClass());
    }

    @Test
    public void bannerRunsThroughCsjBannerLoader() throws IOException {
        assertEquals(ExpressBannerAd.class, load("TtAdAdapter", 20, "20001").getClass());
    }

    @Test
    public void kuaishouFullScreenLoaderIsAFullScreenVideo() throws IOException {
        AdLoader loader = load("KuaishouAdSource", 7, "40003");
        assertEquals(FullScreenVideoAdapter2.class, loader.getClass());
        // Besides the class, the loader must report FULL_VIDEO as its source type for ad type 7 on
        // KuaishouAdSource.
        assertEquals(AdSourceType.FULL_VIDEO, loader.getAdSourceType());
    }

    @Test
    public void feedRunsThroughKuaishouFeedLoader() throws IOException {
        assertEquals(FeedAdPresenter.class, load("KuaishouAdSource", 6, "40003").getClass());
    }

    @Test
    public void destroyedChainSaysSo() throws IOException {
        AbstractAdChain chain = load("TtAdAdapter", 7, "20001").getAdChain();
        chain.destroy();
        assertTrue(chain.isDestroyed());
    }

    /** A start that comes while a load is queued is kept for after it, whatever the logging. */
    @Test
    public void startDuringLoadIsKeptForRetry() throws Exception {
        // The cast needs the chain from a TtAdAdapter type-7 load to be an AbstractAdController;
        // otherwise it throws before any check.
        AdLoadDispatcher dispatcher = new AdLoadDispatcher((AbstractAdController) load("TtAdAdapter", 7, "20001").getAdChain());
        dispatcher.updateAdList(new ArrayList<>());
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks a TaskExecutor worker until hold is released in the finally block.
        TaskExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            dispatcher.startLoad(null, 0);
            dispatcher.startLoad(null, 0);
            // Two starts in a row while the first is still pending must leave needsRetry set.
            assertTrue(dispatcher.needsRetry.get());
        } finally {
            // Releasing in finally frees the blocked worker even when the check fails, so later
            // TaskExecutor tasks are not held up.
            hold.countDown();
        }
    }
}
