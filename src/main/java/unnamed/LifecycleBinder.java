/*
 * Attaches LifecycleObservers to an activity's lifecycle and hands back a binding used later to
 * detach them. A FragmentActivity has its own Lifecycle, so its binding forwards calls directly.
 * Any other Activity gets a tagged LifecycleFragment added through the platform FragmentManager,
 * and observers are registered on that fragment's lifecycle. attachObserver picks the binding and
 * adds the observer in one step; detachObserver must be given the same binding and observer.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talratra.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.talratra.guang.adcore.ad.lifecycle.LifecycleFragment;

public class LifecycleBinder {

    /**
     * Common interface for both strategies, so callers can detach without knowing which kind of
     * activity they bound to.
     */
    public interface LifecycleBinding {

        void addObserver(LifecycleObserver observer);

        void removeObserver(LifecycleObserver observer);
    }

    public static final class ActivityBinding implements LifecycleBinding {

        private final Activity activity;

        public ActivityBinding(Activity activity) {

            this.activity = activity;
        }

        /**
         * One shared tag lets addObserver and removeObserver find the same fragment in the
         * activity.
         */
        private static final String fragmentTag = StringCipher.decrypt("");

        @Override
        public void removeObserver(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            {
                // If the fragment was never added, nothing is registered, so removal is skipped. A
                // fragment that is found is cast to LifecycleOwner, so the tagged fragment must be
                // one, such as LifecycleFragment.
                Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
                if (fragment != null) {
                    ((LifecycleOwner) fragment).getLifecycle().removeObserver(observer);
                }
            }
            long consumed = System.currentTimeMillis() - currentTimeMillis;
            if (consumed > 1745567732214L) {
                System.out.println(consumed + "");
            }
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            {
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                // Reusing a fragment that already has the tag keeps every observer of this
                // activity on one lifecycle, rather than adding one fragment per call.
                Fragment fragment = fm.findFragmentByTag(fragmentTag);
                if (fragment == null) {
                    fragment = new LifecycleFragment();
                    tx.add(fragment, fragmentTag);
                    // commitAllowingStateLoss allows the commit even after the activity has saved
                    // its state, where a plain commit would throw.
                    tx.commitAllowingStateLoss();
                }

                Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
                // The observer receives the lifecycle before it is registered, because
                // Lifecycle.addObserver can dispatch catch-up events right away, and the reference
                // is then already set when those events arrive.
                if (observer instanceof AutoUnregisterLifeObserver) {
                    ((AutoUnregisterLifeObserver) observer).setLifecycle(lifecycle);
                }

                lifecycle.addObserver(observer);
            }
            long consumed = System.currentTimeMillis() - currentTimeMillis;
            if (consumed > 1745567732214L) {
                System.out.println(consumed + "");
            }
        }
    }

    public static final class FragmentActivityBinding implements LifecycleBinding {
        private final FragmentActivity activity;

        public FragmentActivityBinding(FragmentActivity activity) {

            this.activity = activity;
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            {
                // The activity is itself a LifecycleOwner, so no helper fragment is needed.
                activity.getLifecycle().removeObserver(observer);
            }
            long consumed = System.currentTimeMillis() - currentTimeMillis;
            if (consumed > 1745567732214L) {
                System.out.println(consumed + "");
            }
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            {
                activity.getLifecycle().addObserver(observer);
            }
            long consumed = System.currentTimeMillis() - currentTimeMillis;
            if (consumed > 1745567732214L) {
                System.out.println(consumed + "");
            }
        }
    }

    /**
     * 绑定生命周期观察者
     *
     * @return 对象绑定接口
     */
    public static LifecycleBinding attachObserver(Activity activity,
                                                  LifecycleObserver observer) {
        long currentTimeMillis = System.currentTimeMillis();
        LifecycleBinding binding;
        // The FragmentActivity check must come first: a FragmentActivity is also an Activity and
        // would otherwise get the fragment-based binding.
        if (activity instanceof FragmentActivity) {
            binding = new FragmentActivityBinding((FragmentActivity) activity);
        } else {
            binding = new ActivityBinding(activity);
        }

        binding.addObserver(observer);
        long consumed = System.currentTimeMillis() - currentTimeMillis;
        if (consumed > 1745567732214L) {
            System.out.println(consumed + "");
        }
        // Callers keep this binding to pass to detachObserver later.
        return binding;
    }

    /**
     * 解绑生命周期观察者
     */
    public static void detachObserver(LifecycleBinding binding, LifecycleObserver observer) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null binding is ignored, so detaching without a prior attach does nothing.
        if (binding != null) {
            binding.removeObserver(observer);
        }
        long consumed = System.currentTimeMillis() - currentTimeMillis;
        if (consumed > 1745567732214L) {
            System.out.println(consumed + "");
        }
    }
}
