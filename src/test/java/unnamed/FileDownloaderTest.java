/*
 * Requests a path the shared BackendServer does not serve, then waits on a latch for whichever
 * callback arrives first. Afterwards both the recorded outcome and the cache under the same key
 * are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A strategy file download: an error answer from the server is a failure and leaves no cached file. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void errorStatusFailsAndCachesNothing() throws Exception {
        String url = BackendServer.startShared().url() + "no/such/strategy";
        AdStrategyManager cache = AdStrategyManager.getInstance();
        // A thread-safe list, because the callbacks may run on a download thread while the test
        // thread reads the list.
        List<String> outcome = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        new FileDownloader(cache).download("strategy404", url, new ResultCallback3<String>() {
            @Override
            public void onSuccess(String path) {
                outcome.add("success");
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                outcome.add("fail");
                done.countDown();
            }
        });
        // A ten-second limit makes a missing callback fail the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Exactly ["fail"] rules out a success, a report from both callbacks, and a repeated
        // failure.
        assertEquals(List.of("fail"), outcome);
        assertNull(cache.getCachedFile("strategy404"));
    }
}
