/*
 * Starts the OAID request with a callback that fails the test on any id and records each error
 * code. Time is moved forward with the paused main looper's clock, not real time. The first step
 * reaches exactly CALLBACK_DELAY_MS; five more seconds then check that nothing adds a second error
 * later.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without the device-id SDK's service (its stand-in answers no id) the OAID request ends in one error, not a timeout. */
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @Test
    public void noIdEndsInOneErrorBeforeTheTimeout() {
        List<Integer> errors = new ArrayList<>();
        new OaidManager(new OaidManager.OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                // An AssertionError thrown here escapes through the looper's idle call into the
                // test, so any id fails it.
                throw new AssertionError("no id expected, got " + oaid);
            }

            @Override
            public void onError(int errorCode) {
                errors.add(errorCode);
            }
        }).init(RuntimeEnvironment.getApplication(), "key");

        // idleFor advances the looper's clock and runs each task due by then, so an error posted
        // with that delay has just arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OaidManager.CALLBACK_DELAY_MS));
        assertEquals(List.of(OaidManager.ERROR_CODE), errors);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The list is unchanged after five more seconds, so no later timeout path reports again.
        assertEquals(List.of(OaidManager.ERROR_CODE), errors);
    }
}
