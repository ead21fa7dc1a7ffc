/*
 * Links a CoordinatorLayout's app bar to an edge callback. When the content view is a
 * CoordinatorLayout, nested scrolling on the host's coordinator is switched off. Each AppBarLayout
 * child then gets an offset listener that reports whether the bar is fully expanded or fully
 * collapsed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorScrollHelper {

    /**
     * Does nothing unless content is a CoordinatorLayout. Any Throwable is printed and swallowed,
     * so a failure partway leaves only the listeners added so far.
     */
    public static void applyAppBarOffsetListener(final View content, final NestedScrollHost coordinatorLayout, final AppBarOffsetCallback callback) {
        try {
            if (content instanceof CoordinatorLayout) {
                coordinatorLayout.getCoordinator().setEnableNestedScroll(false);
                ViewGroup coordinator = (ViewGroup) content;
                for (int i = coordinator.getChildCount() - 1; i >= 0; i--) {
                    final View view = coordinator.getChildAt(i);
                    if (view instanceof AppBarLayout) {
                        ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // An offset of 0 means fully expanded. With a scroll range of 200,
                                // an offset of -200 gives 200 + -200 = 0, so the second flag is
                                // true once the bar is fully collapsed.
                                callback.onEdgeChanged(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                            }
                        });

                    }
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
