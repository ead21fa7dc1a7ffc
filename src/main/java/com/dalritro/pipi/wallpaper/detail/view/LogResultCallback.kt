/*
 * Lets a caller supply a ResultCallback<String> without acting on the result.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback

// 忽略结果的空回调
class LogResultCallback : ResultCallback<String> {
    override fun onResult(result: String) {
    }
}
