package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue, made on first use. */
public final class QueueProvider {
    private static RequestQueue queue;

    private QueueProvider() {
    }

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
