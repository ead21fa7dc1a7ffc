package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Helpers for ad views placed in a wrapper inside the app's ad container. */
public final class AdViewUtils {

    private AdViewUtils() {
    }

    /** When the ad view leaves its wrapper (the ad closed), the wrapper leaves the container and the action runs. */
    public static void bindCloseAction(ViewGroup wrapper, View adView, Runnable onClose) {
        ViewRemovalWatcher.watch(wrapper, adView, () -> {
            if (wrapper.getParent() instanceof ViewGroup) {
                ((ViewGroup) wrapper.getParent()).removeView(wrapper);
            }
            onClose.run();
        });
    }
}
