/*
 * Shows a centered popup about a permission request. The left button just dismisses. The right
 * button opens a system screen for this app's package in a new task and then dismisses. The intent
 * is built by API level: GINGERBREAD or above gets an action plus a package URI, and older levels
 * get an explicit component with the package name passed as an extra.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.PermissionCallback
import unnamed.StringCipher

/**
 * 请求权限提示框
 */
class RequestPermissionDialog(
    var myContext: Context
) : BaseCenterPopupView(myContext) {

    var dialogCallBack: PermissionCallback<String>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    override fun onCreate() {
        super.onCreate()

        popupImplView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            this.dismiss()
        }

        popupImplView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when myContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = StringCipher.decrypt("")
                // Builds the URI from the app's own package name as the scheme-specific part, with
                // no fragment.
                val uri = Uri.fromParts(StringCipher.decrypt(""), myContext.packageName, null)
                intent.data = uri
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.action = StringCipher.decrypt("")
                intent.setClassName(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
                intent.putExtra(
                    StringCipher.decrypt(""),
                    myContext.packageName
                )
            }
            // The launch is requested before dismiss(), so the popup closes only after the system
            // screen has been asked for.
            myContext.startActivity(intent)
            this.dismiss()


        }
    }

    /**
     * Returns this so the call can be chained after the constructor, as in
     * RequestPermissionDialog(ctx).withCallBack(cb).
     */
    fun withCallBack(dialogCallBack: PermissionCallback<String>?): RequestPermissionDialog {
        this.dialogCallBack = dialogCallBack
        return this
    }
}
