/*
 * Hosts DeskWebView in a bare activity and records which WebCallback methods fire. It then calls
 * the JavaScript bridge registered on its WebView directly, as the page's script would, and checks
 * that both clicks reach the callback in order.
 */
package com.dalritro.pipi.wallpaper.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.webkit.WebView;

import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsBridge;
import unnamed.StringCipher;
import unnamed.WebCallback;

/** The desk web page: its script's VIP and share buttons reach the page's callback (DeskAct opens the VIP page and shares). */
@RunWith(RobolectricTestRunner.class)
public class DeskWebViewTest {
    @Test
    public void thePagesButtonsReachTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeskWebView desk = new DeskWebView(activity);
        activity.setContentView(desk);
        List<String> clicks = new ArrayList<>();
        // setupWebView takes the callback that the bridge's clicks are handed to, so it must run
        // before the bridge is read from the WebView.
        desk.setupWebView(new WebCallback() {
            @Override
            public void onVipClick() {
                clicks.add("vip");
            }

            @Override
            public void onShareClick() {
                clicks.add("share");
            }
        });
        WebView web = desk.findViewById(R.id.seahorseWebview);
        // The cast fails if the object registered under that interface name is not a JsBridge, and
        // assertNotNull catches a missing registration.
        JsBridge bridge = (JsBridge) Shadows.shadowOf(web).getJavascriptInterface(StringCipher.decrypt(""));
        assertNotNull(bridge);
        bridge.onVipClick();
        bridge.onShareClick();
        // The main looper is run so that any callback the bridge posts there has run before the
        // list is checked.
        AppRunner.idle();
        assertEquals(List.of("vip", "share"), clicks);
    }
}
