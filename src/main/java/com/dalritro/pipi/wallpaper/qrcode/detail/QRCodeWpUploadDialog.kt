/*
 * A bottom confirmation popup tied to one QRCodeWpBean. It reports a tracking event when it opens
 * and on each button press, and every event carries the bean's id. The static show method builds
 * and displays the popup. onCreate binds the layout and wires the two buttons: confirm closes the
 * popup and only then runs the caller's callback, while cancel only closes it.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * desc   : 二维码壁纸上传对话框.
 */
class QRCodeWpUploadDialog(
    context: Context,
    private val bean: QRCodeWpBean,
    private val callback: () -> Unit,
) : BaseBottomPopupView(context) {

    companion object {
        /**
         * This is the entry point for callers. The callback runs only from the confirm button and
         * never from cancel.
         */
        fun show(context: Context, bean: QRCodeWpBean, callback: () -> Unit) {
            DialogHelper.Builder(context)
                .asCustom(QRCodeWpUploadDialog(context, bean, callback))
                .show()
        }
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_wp_upload
    }

    /**
     * Every event uses the bean's id as its page parameter, which ties reports to the shown
     * wallpaper. The act and eBtn arguments are the only values that differ between calls.
     */
    private fun reportEvent(act: String, eBtn: String) {
        EventTracker.track(
            StringDecoder.decrypt(""), EventTracker.buildEvent(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                act,
                eBtn,
                pageParam = bean.id.toString()
            )
        )
    }

    public override fun onCreate() {
        reportEvent(
            "",
            StringDecoder.decrypt("")
        )
        // Binding expects popupImplView to hold the layout from getImplLayoutId. bind throws if
        // btnConfirm or btnCancel is missing from that layout.
        val binding = DialogQrCodeWpUploadBinding.bind(popupImplView)
        binding.btnConfirm.setOnClickListener {
            reportEvent(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            // 对话框关闭后再执行回调
            dismissWith { callback.invoke() }
        }
        binding.btnCancel.setOnClickListener {
            reportEvent(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            // Cancel closes the popup without invoking the callback.
            dismiss()
        }
    }
}
