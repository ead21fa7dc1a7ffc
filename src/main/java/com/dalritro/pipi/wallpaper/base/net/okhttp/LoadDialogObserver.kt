/*
 * Listens to network state for a loading dialog and holds the Context only weakly, so the observer
 * does not keep it alive; once the context is collected, every state change is ignored.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import unnamed.ObserverFactory
import unnamed.ObserverResult
import java.lang.ref.WeakReference

/**
 * <pre>
 *     @desc : 加载中对话框
 * </pre>
 */
class LoadDialogObserver internal constructor(context: Context) : NetworkObserver<NetworkState> {

    private val contextRef: WeakReference<Context> = WeakReference(context)

    private var dialog: Dialog? = null

    override fun onChanged(state: NetworkState) {
        contextRef.get() ?: return

        when (state) {
            NetworkState.LOADING -> {
            }
            // Both finishing states dismiss the dialog if one is set; when it is null, nothing
            // happens.
            NetworkState.SUCCESS, NetworkState.ERROR -> {
                dialog?.dismiss()
            }
        }
    }

    override fun getObserverInfo(): ObserverResult {
        return ObserverFactory.createObserver(this)
    }
}
