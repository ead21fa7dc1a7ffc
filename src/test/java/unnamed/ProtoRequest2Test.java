/*
 * Starts a JDK HttpServer on the loopback address that answers every path with the fixed envelope
 * bytes. It then sends a headerless ProtoRequest2 typed to AdAutoStrategyResponse and polls until
 * a listener fires. Both listeners store into one reference, so a single check covers either
 * outcome. The parsed result must serialize back to exactly the payload bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategyRequest;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategyResponse;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A protobuf request built without headers sends none and unwraps the answer's envelope. */
@RunWith(RobolectricTestRunner.class)
public class ProtoRequest2Test {

    @Test
    public void headerlessRequestUnwrapsTheEnvelope() throws Exception {
        // The envelope ends with these two payload bytes behind two more; the request must strip
        // them and parse only the payload.
        byte[] payload = {0x08, 0x07};
        byte[] envelope = {0x1a, 0x02, 0x08, 0x07};
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The exact length is sent, so the client reads all four bytes and then sees the end
            // of the body.
            ex.sendResponseHeaders(200, envelope.length);
            ex.getResponseBody().write(envelope);
            ex.close();
        });
        server.start();
        // On error, the error object lands here too; the instanceof check then fails and shows its
        // text.
        AtomicReference<Object> result = new AtomicReference<>();
        try {
            ((ProtoRequest2<?>) ProtoRequest2.builderFor(RuntimeEnvironment.getApplication(),
                    AdAutoStrategyResponse.getDefaultInstance()).withoutHeaders()
                    .setBody(AdAutoStrategyRequest.newBuilder().build())
                    .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/strategy")
                    .setSuccessListener(result::set).setErrorListener(result::set)
                    .buildRequest()).doRequest();
            // Up to 500 rounds of 20 ms, about ten seconds; each round runs main-looper tasks,
            // where the listeners may be called.
            for (int i = 0; i < 500 && result.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // stop(0) shuts the server down at once, even when the request failed or timed out.
            server.stop(0);
        }
        assertTrue(String.valueOf(result.get()), result.get() instanceof AdAutoStrategyResponse);
        assertArrayEquals(payload, ((AdAutoStrategyResponse) result.get()).toByteArray());
    }
}
