/*
 * Gives implementers six no-op lifecycle hooks and one default method that ties them to a
 * LifecycleOwner. observeLifecycle adds an anonymous observer to the owner's lifecycle, and it
 * forwards each annotated event to the matching hook. Implementers override only the hooks they
 * need. Each call registers a new observer, so calling it twice for one owner runs every hook
 * twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface BaseLifecycleReceiver {
    /**
     * 关联宿主
     *
     * @param owner
     */
    fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleObserver {
            // The lifecycle library calls each method from its OnLifecycleEvent annotation, not
            // from an interface it implements.
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                onDestroy()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                onStop()
            }
        })
    }

    /**
     * 生命周期onCreate
     */
    fun onCreate() {}

    /**
     * 生命周期onStart
     */
    fun onStart() {}

    /**
     * 生命周期onResume
     */
    fun onResume() {}

    /**
     * 生命周期onPause
     */
    fun onPause() {}

    /**
     * 生命周期onStop
     */
    fun onStop() {}

    /**
     * 生命周期onDestroy
     */
    fun onDestroy() {}
}
