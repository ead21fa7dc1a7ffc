/*
 * Static helpers that hide, show or detach an Android view, each doing nothing for a null view or
 * one already in the target state, and each printing its elapsed time only past a fixed threshold.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void hide(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only GONE counts as hidden, so an INVISIBLE view is still switched to GONE.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732344L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static void show(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both INVISIBLE and GONE views become VISIBLE.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732344L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static void removeFromParent(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (view != null && view.getParent() != null) {
            // The cast assumes a ViewGroup parent; any other ViewParent type throws
            // ClassCastException.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732344L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
