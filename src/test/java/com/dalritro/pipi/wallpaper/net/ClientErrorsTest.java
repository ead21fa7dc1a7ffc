/*
 * Robolectric tests that send EventReporter2 requests and read the results through Answer. The
 * first test checks the failure codes for an unknown request, a refused request, and a request
 * made with no server property set. The second installs a header callback whose value has
 * non-ASCII characters and expects the request still to succeed. restore puts back the server
 * property and clears the header callback after each test.
 */
package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pipi.wallpaper.networkv2.NetConfigHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.EventReporter2;
import unnamed.HeaderConfig;

/** Failures reach onError/onFailure: no server set, an unknown request, a refused request; odd headers don't stop a request. */
@RunWith(RobolectricTestRunner.class)
public class ClientErrorsTest {
    private String saved;

    @After
    public void restore() {
        // saved is still null in the second test, so the property is restored only after the first
        // test, which clears it.
        if (saved != null) System.setProperty(NetConfigHelper.SERVER_PROPERTY, saved);
        HeaderConfig.setHeaderCallback(null);
    }

    @Test
    public void failuresGoToTheErrorCallback() throws Exception {
        BackendServer.startShared();
        saved = System.getProperty(NetConfigHelper.SERVER_PROPERTY);

        Answer unknown = new Answer();
        // An empty event name is expected to come back as a 404 failure.
        new EventReporter2().reportNamedEvent(new JSONObject(), "", unknown);
        unknown.await();
        assertNull(unknown.ok);
        assertEquals(404, unknown.failed.optInt("code"));

        Answer refused = new Answer();
        new EventReporter2().reportPageView(new JSONObject().put("authorName", "nobody"), refused);
        refused.await();
        assertEquals(400, refused.failed.optInt("code"));

        // With the property cleared there is no address, and the failure code expected is -1.
        System.clearProperty(NetConfigHelper.SERVER_PROPERTY);
        Answer none = new Answer();
        new EventReporter2().reportDefaultEvent(none);
        none.await();
        assertEquals(-1, none.failed.optInt("code"));
    }

    @Test
    public void aHeaderValueOkHttpRefusesIsLeftOut() throws Exception {
        BackendServer.startShared();
        HeaderConfig.setHeaderCallback(() -> {
            try {
                // OkHttp rejects header values with non-ASCII characters. The request must still
                // succeed, with this header left out.
                return new JSONObject().put("X-Device-Name", "小米 手机");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Answer tabs = new Answer();
        new EventReporter2().reportDefaultEvent(tabs);
        tabs.await();
        assertNotNull(tabs.ok);
    }
}
