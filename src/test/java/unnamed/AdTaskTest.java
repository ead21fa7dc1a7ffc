/*
 * Each Recorder turns the callbacks it gets into strings, in order, so one list comparison checks
 * both which events arrived and their order. The anonymous AdTask subclass hooks onAdFailed, and
 * that hook shows whether onError passes a coded ErrorInfo2 on through that method. The position
 * listener and the extra listener are then expected to hold identical event lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A load's events reach the position's listener and every extra listener; a coded network error arrives as a failed load. */
public class AdTaskTest {
    private static final class Recorder implements AdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdFailed(String msg) {
            events.add("failed:" + msg);
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    @Test
    public void networkErrorReachesEveryListenerAsFailedLoad() {
        Recorder position = new Recorder();
        Recorder extra = new Recorder();
        List<String> hooked = new ArrayList<>();
        AdTask task = new AdTask(position, Arrays.asList(extra)) {
            @Override
            public void onAdFailed(String msg) {
                hooked.add(msg);
                super.onAdFailed(msg);
            }
        };

        // Exactly one entry in hooked means the error goes through onAdFailed once and is not also
        // delivered by some second path.
        task.onError(new ErrorInfo2(20001, "no fill"));
        task.onAdClosed();

        assertEquals(Arrays.asList("no fill"), hooked);
        assertEquals(Arrays.asList("failed:no fill", "closed"), position.events);
        // Comparing against position.events means the extra listener gets the same events in the
        // same order, with no extra copies.
        assertEquals(position.events, extra.events);
    }
}
