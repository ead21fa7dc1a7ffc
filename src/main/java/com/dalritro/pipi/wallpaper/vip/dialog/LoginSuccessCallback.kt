/*
 * Adapts a no-argument action to LoginCallback, running it on success and ignoring failure.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.LoginCallback

class LoginSuccessCallback(private val action: () -> Unit) : LoginCallback {
    
    override fun onSuccess(data: Any?) {
        action()
    }
    
    override fun onFailed() {
        // 失败时不执行任何操作
    }
}
