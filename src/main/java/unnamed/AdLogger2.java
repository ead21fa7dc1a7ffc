package unnamed;

import android.util.Log;

/** Debug log of the ad and account framework. */
public final class AdLogger2 {

    private AdLogger2() {
    }

    public static void log(String tag, String message) {
        Log.d(tag == null || tag.isEmpty() ? "AdLogger" : tag, String.valueOf(message));
    }
}
