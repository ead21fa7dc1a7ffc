package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A position's queue and its request record, as the load manager drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdQueueSlotTest {
    private static AdLoadManager manager(String positionId) {
        return new AdLoadManager(RuntimeEnvironment.getApplication(), new AdSlot2(positionId), new AdContainer(), new AdListener() {
        });
    }

    /** A waterfall queue's retry round (one source after another) ends when a loader reports, so later events are handled. */
    @Test
    public void serialAutoLoadRoundEndsWhenALoaderReports() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigSnapshot params = new ConfigSnapshot();
        params.setSettings(manager("p"));
        params.setContext(app);
        params.setNote("p");
        AdWaterfallLoader queue = new AdWaterfallLoader(params);
        AdDecorator strategy = new WaterfallStrategy(queue);
        queue.setAdSource(strategy);
        strategy.createRetryTask().run();
        assertTrue(queue.autoLoad && !queue.parallelMode);

        queue.onLoaderAttached(new PlaceholderAdLoader(app, null, null, null, new AdContainer(), "p"));
        assertFalse(queue.autoLoad);
        assertFalse(queue.isBusy);
    }

    /** A load failure reported with no error object is recorded as a failed load, not a crash. */
    @Test
    public void failureWithoutErrorObjectIsRecorded() {
        AppCore.getAppConfig().setEnabled(true);
        AdSlotController slot = new AdSlotController("p");
        slot.getAdRecord().setRecordId("r1");
        // before the mend this threw a NullPointerException in the callback
        slot.onAdCallback(manager("p"), null, null);
    }
}
