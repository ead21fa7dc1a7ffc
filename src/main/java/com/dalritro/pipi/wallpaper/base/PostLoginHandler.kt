/*
 * Handler that refreshes the user's info on its looper for every message it receives.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.UserSessionManager

class PostLoginHandler(looper: Looper) : Handler(looper){
    override fun handleMessage(msg: Message) {
        // Neither what nor any other field of the message is checked, so every message triggers a
        // refresh.
        UserSessionManager.refreshUserInfo()
    }
}
