/*
 * Wraps a LiveData so repeated equal values are not passed on to observers.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * 类似于RxJava的distinctUntilChanged操作符，用于过滤连续相同的数据
 * @param data 源LiveData
 * @return 经过distinctUntilChanged处理后的LiveData
 */
fun <T> distinctUntilChanged(data: LiveData<T>): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(data, object : Observer<T?> {
        // Lives in the observer, so each call gets its own last-value tracking.
        private var lastValue: T? = null
        private var hasValue = false

        override fun onChanged(value: T?) {
            // The first value is always forwarded, even when it is null.
            if (!hasValue) {
                // 第一次接收到数据
                hasValue = true
                lastValue = value
                // postValue delivers later on the main thread, and if several posts happen before
                // delivery only the latest reaches observers.
                mediator.postValue(value)
            } else if (value == null && lastValue != null || value != lastValue) {
                // 数据不同或从非空变为空，更新最后值并发送
                lastValue = value
                mediator.postValue(value)
            }
        }
    })
    return mediator
}
