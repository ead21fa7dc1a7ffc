/*
 * Takes itself off the lifecycle that reports destruction, and off the one given through
 * setLifecycle if that differs, then drops that reference.
 */
package com.talratra.guang.adcore.ad.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** An observer that takes itself off its lifecycle when that lifecycle is destroyed (LifecycleBinder tells it which). */
public class AutoUnregisterLifeObserver implements LifecycleEventObserver {
    private Lifecycle lifecycle;

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            // The source's lifecycle was removed just above, so this only handles a different
            // stored lifecycle. A null value means none was set or it was already cleared.
            if (lifecycle != null && lifecycle != source.getLifecycle()) {
                lifecycle.removeObserver(this);
            }
            lifecycle = null;
        }
    }
}
