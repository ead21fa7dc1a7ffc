package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import unnamed.EventReporter2;

/** An order check succeeds only for an order the server knows as paid; the products come back all the same. */
@RunWith(RobolectricTestRunner.class)
public class PayCheckTest {

    @Test
    public void onlyPaidOrdersPass() throws Exception {
        BackendServer server = BackendServer.startShared();
        EventReporter2 reporter = new EventReporter2();
        AtomicInteger paid = new AtomicInteger();
        int before = server.hits("pay/checkOrder");

        // the app's own request, with its hidden key: not paid, so onPaid does not run
        reporter.reportPayOrder(new JSONObject().put("", "order-1"), () -> {
            paid.incrementAndGet();
            return null;
        });
        Backend.await(() -> server.hits("pay/checkOrder") == before + 1);
        Thread.sleep(300);
        Backend.await(() -> true);
        assertEquals(0, paid.get());

        server.markOrderPaidForTest("order-2");
        reporter.reportPayOrder(new JSONObject().put("", "order-2"), () -> {
            paid.incrementAndGet();
            return null;
        });
        Backend.await(() -> paid.get() == 1);
    }
}
