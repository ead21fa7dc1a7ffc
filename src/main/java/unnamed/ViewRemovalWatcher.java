package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Runs an action once, when a child view is taken out of its container (an ad view cleared from its slot). */
public final class ViewRemovalWatcher {

    private ViewRemovalWatcher() {
    }

    public static void watch(ViewGroup container, View child, Runnable onRemoved) {
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View added) {
            }

            @Override
            public void onChildViewRemoved(View parent, View removed) {
                if (removed == child) {
                    container.setOnHierarchyChangeListener(null);
                    onRemoved.run();
                }
            }
        });
    }
}
