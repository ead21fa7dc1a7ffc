/*
 * Sets a view's background through a static helper that does nothing when the view is null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Small view helpers. */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
