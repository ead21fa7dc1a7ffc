package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A network's SDK start that is under way answers every caller that asked meanwhile, from any thread. */
@RunWith(RobolectricTestRunner.class)
public class PendingAdLoaderTest {

    @Test
    public void startAskedFromAnotherThreadWhileResultsAreHandedOutIsAnswered() throws Exception {
        List<AdDelegate.LoadResult> starts = Collections.synchronizedList(new ArrayList<>());
        PendingAdLoader source = new PendingAdLoader(new AdDelegate() {
            @Override
            public String getSourceName() {
                return "network";
            }

            @Override
            public String getPlacementId() {
                return "app";
            }

            @Override
            public void load(Context context, AdConfig4 config, LoadResult result) {
                starts.add(result);
            }

            @Override
            public void resume(Activity activity) {
            }
        });
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        Thread[] other = new Thread[1];
        source.loadAd(null, null, (ok, msg) -> { });
        // a caller waiting for the first start asks again as it hears the result (a second start begins), while
        // another thread asks too
        source.loadAd(null, null, (ok, msg) -> {
            source.loadAd(null, null, (ok2, msg2) -> { });
            other[0] = new Thread(() -> source.loadAd(null, null, (ok3, msg3) -> heard.add("other thread")));
            other[0].start();
            try {
                other[0].join(500);
            } catch (InterruptedException ignored) {
            }
        });
        starts.get(0).onResult(true, null);
        other[0].join();
        starts.get(1).onResult(true, null);
        assertEquals(List.of("other thread"), heard);
    }
}
