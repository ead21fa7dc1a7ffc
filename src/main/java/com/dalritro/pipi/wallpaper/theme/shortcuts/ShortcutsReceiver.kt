/*
 * Broadcast receiver that, on any broadcast, moves ShortcutsManager's queue on by one and shows a
 * toast when nothing was dispatched.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher

class ShortcutsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringCipher.decrypt(""))
        if (!ShortcutsManager.dispatchNext()) {
            ToastUtils.showShort(StringCipher.decrypt("6236c6dd5ab13454e8ef7df9473a85e6"))
        }
    }

}
