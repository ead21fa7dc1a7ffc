/*
 * The field initializer clears the server property when each test instance is built and keeps the
 * old value, and restore puts that value back afterwards. The test tracks one click and flushes
 * with no server, which must fail and leave the event queued. It then starts the shared
 * BackendServer, points the property at it, flushes again, and reads the event's content fields as
 * the server received them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tracked event is queued and sent to the app's server (the stand-in); without a server it waits for the next send. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    /**
     * JUnit builds a new instance for each test, so the property is cleared before every test
     * method.
     */
    private final String setting = System.clearProperty(StatWriter.SERVER_PROPERTY);

    @After
    public void restore() {
        if (setting == null) System.clearProperty(StatWriter.SERVER_PROPERTY);
        else System.setProperty(StatWriter.SERVER_PROPERTY, setting);
    }

    @Test
    public void trackedEventReachesTheServerAfterAFailedSend() throws Exception {
        TrackedClick.track();
        assertFalse("no server yet", EventTracker.flush().get());
        // Only events with this name are counted, because other events may already be waiting;
        // exactly one shows the failed send neither dropped nor duplicated it.
        assertEquals(1, EventTracker.pendingEvents().stream().filter(s -> TrackedClick.NAME.equals(s.eventName)).count());

        BackendServer server = BackendServer.startShared();
        System.setProperty(StatWriter.SERVER_PROPERTY, server.url());
        assertTrue(EventTracker.flush().get());
        // After a successful send the whole queue must be empty, not just this event.
        assertTrue(EventTracker.pendingEvents().isEmpty());
        JsonObject event = server.statEvents().stream()
                .filter(e -> TrackedClick.NAME.equals(e.get("eventName").getAsString())).findFirst().orElseThrow();
        JsonObject content = event.getAsJsonObject("content");
        assertEquals("home", content.get("page").getAsString());
        assertEquals("click", content.get("action").getAsString());
        assertEquals(42, content.get("contentId").getAsInt());
    }
}
