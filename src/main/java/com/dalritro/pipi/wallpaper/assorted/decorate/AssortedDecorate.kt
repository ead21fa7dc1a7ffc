/*
 * Applies a WallPaperBean as a decoration once overlay drawing and the accessibility service are
 * both available. The entry point is decorate, which checks canDecorate and applies the bean at
 * once, or shows PermissionForDecorateViewDialog. That dialog's callback calls doDecorate after
 * the user has granted both permissions. doDecorate turns on DecorateManager's decorate and
 * floating flags, sets opacity to 100, saves the bean and shows a success dialog that cannot be
 * cancelled.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.PopupDialogs
import unnamed.StringCipher

class AssortedDecorate(val context: Activity) {

    companion object OverlayChecker {

        /**
         * Below Android M (API 23) overlays need no runtime grant, so this short-circuits to true
         * there.
         */
        private val canDrawOverlays: Boolean
            get() = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || PermissionUtils.isGrantedDrawOverlays())

        /**
         * Both conditions must hold; the permission dialog also uses this check to decide when to
         * dismiss and fire its callback.
         */
        fun canDecorate(context: Context): Boolean {
            return (canDrawOverlays
                    && DecorateManager.isAccessibilityServiceEnabled(context))
        }
    }


    private fun doDecorate(bean: WallPaperBean) {
        DecorateManager.setDecorateEnabled(true)
        DecorateManager.setFloatingEnabled(true)
        DecorateManager.setOpacityLevel(100)
        DecorateManager.saveWallPaper(context,bean)
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        PopupDialogs.DialogBuilder(context)
            .setCancelable(false)
            .asCustom(AssortedSettingSuccessfulDialog(context, StringCipher.decode("")))
            .show()
    }



    fun decorate(bean: WallPaperBean?) {
        // A null bean is ignored without feedback.
        if (bean == null)
            return
        if (AssortedDecorate.canDecorate(context.applicationContext)) {
            doDecorate(bean)
        } else {
            PopupDialogs.DialogBuilder(context)
                .asCustom(PermissionForDecorateViewDialog(context) {
                    doDecorate(bean)
                })
                .show()
        }
    }

}
