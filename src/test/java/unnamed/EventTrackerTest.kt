package unnamed

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A tracked event is queued and sent to the app's server; without a server it waits for the next send. */
@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    private var server: HttpServer? = null
    private val bodies = CopyOnWriteArrayList<String>()
    private val setting: String? = System.clearProperty(StatWriter.SERVER_PROPERTY)

    @After
    fun stop() {
        if (setting == null) System.clearProperty(StatWriter.SERVER_PROPERTY)
        else System.setProperty(StatWriter.SERVER_PROPERTY, setting)
        server?.stop(0)
    }

    private fun startServer() {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/" + StatWriter.PATH) { ex ->
            bodies.add(String(ex.requestBody.readAllBytes()))
            val answer = "{\"code\":0}".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.write(answer)
            ex.close()
        }
        http.start()
        server = http
        System.setProperty(StatWriter.SERVER_PROPERTY, "http://127.0.0.1:${http.address.port}")
    }

    @Test
    fun trackedEventReachesTheServerAfterAFailedSend() {
        EventTracker.track("wallpaper_click", EventTracker.buildParams("home", "feed", null, "click", contentId = 42))
        assertFalse("no server yet", EventTracker.flush().get())
        assertEquals(1, EventTracker.pendingEvents().size)

        startServer()
        assertTrue(EventTracker.flush().get())
        assertTrue(EventTracker.pendingEvents().isEmpty())
        val event = JSONObject(bodies.single()).getJSONArray("events").getJSONObject(0)
        assertEquals("wallpaper_click", event.getString("eventName"))
        val content = event.getJSONObject("content")
        assertEquals("home", content.getString("page"))
        assertEquals("click", content.getString("action"))
        assertEquals(42, content.getInt("contentId"))
    }
}
