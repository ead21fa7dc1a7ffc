package com.dalritro.pipi.wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (start.sh): opens the app from the manifest's launcher, or the activity class or
 * intent URI given in -Dapp.start, and saves each screen that opened to target/screens/.
 * Not a test of its own: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        backend.BackendServer.startShared(); // the app's server, stood in for on 127.0.0.1
        String what = System.getProperty("app.start", "");
        if (what.startsWith("${")) what = "";
        new AppRunner().run(AppRunner.parse(what));
    }
}
