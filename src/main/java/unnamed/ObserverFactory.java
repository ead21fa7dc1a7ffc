/*
 * createObserver ignores the given NetworkObserver and always returns null.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;

public final class ObserverFactory {

    public static ObserverResult createObserver(NetworkObserver observer) {
        return null;
    }
}
