/*
 * Builds a new PostLoginHandler on each call, so its refreshes run on the main thread.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Looper

object PostLoginHandlerFactory : () -> PostLoginHandler{


    override fun invoke(): PostLoginHandler {

        val mainLooper = Looper.getMainLooper()
        return PostLoginHandler(mainLooper)


    }
}
