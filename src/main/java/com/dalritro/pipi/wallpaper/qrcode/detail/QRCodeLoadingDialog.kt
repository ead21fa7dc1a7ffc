package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {

    companion object {
        /** Builds the loading popup with the QR code loading layout and shows it right away. */
        fun createLoadingView(context: Context): LoadingPopupView {
            return DialogHelper.Builder(context)
                .asLoading(
                    "",
                    R.layout.dialog_qr_code_loading
                ).also {
                    it.show()
                }
        }
    }
}
