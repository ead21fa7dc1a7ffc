/*
 * Maps each network state onto a ViewStateHolder's page state: loading shows the loading view,
 * success shows the normal view, and error shows the error view. The holder is held weakly, so
 * updates that arrive after it has been collected are dropped.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import unnamed.ObserverFactory
import unnamed.ObserverResult
import unnamed.ViewStateHolder
import java.lang.ref.WeakReference

/**
 * <pre>
 *     @desc : 页面状态观察者
 * </pre>
 */
class ViewStateObserver internal constructor(holder: ViewStateHolder) : NetworkObserver<NetworkState> {

    private val viewRef: WeakReference<ViewStateHolder> = WeakReference(holder)

    override fun onChanged(state: NetworkState) {
        val viewStateHolder = viewRef.get() ?: return

        when (state) {
            NetworkState.LOADING -> {
                viewStateHolder.setViewState(ViewState.LOADING)
            }
            // SUCCESS maps to NORMAL, not to a separate success state.
            NetworkState.SUCCESS -> {
                viewStateHolder.setViewState(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                viewStateHolder.setViewState(ViewState.ERROR)
            }
        }
    }

    override fun getObserverInfo(): ObserverResult {
        return ObserverFactory.createObserver(this)
    }
}
