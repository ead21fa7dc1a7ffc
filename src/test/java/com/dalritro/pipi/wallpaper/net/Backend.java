package com.dalritro.pipi.wallpaper.net;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** Waits for answers of the stand-in server: runs the main looper until the condition holds. */
public final class Backend {
    private Backend() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer from the server in 10 s");
    }
}
