package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer
import unnamed.ObserverResult

/** An observer of a request's state or progress that also tells what it is (getObserverInfo). */
interface NetworkObserver<T> : Observer<T> {
    fun getObserverInfo(): ObserverResult
}
