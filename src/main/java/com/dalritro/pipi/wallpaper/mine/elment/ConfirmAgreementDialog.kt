/*
 * Shows a centred popup asking the user to accept an agreement, with a title built from two
 * decrypted strings around the app name. Agree reports 200 through the given callback and then
 * dismisses, while Cancel only dismisses and never calls back. Both the maximum width and the
 * popup width are the screen width minus 48dp, and views are fetched through viewCache.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.StringCipher
import unnamed.ViewCacheOwner

class ConfirmAgreementDialog(context: Context, callback: Callback2<Int>) :
    BaseCenterPopupView(context), ViewCacheOwner {

    // Looks up a view by id once and keeps it for later calls
    override fun findCachedView(id_int: Int): View? {
        // A missing id returns null from the method without being cached.
        return viewCache.getOrPut(id_int) {
            findViewById(id_int) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
    val viewCache = mutableMapOf<Int, View>()
    /**
     * For example, on a 1080px screen at density 3, 48dp is 144px, which gives 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findCachedView(R.id.tv1)!! as TextView
        tvTitle.text = (StringCipher.decrypt("")) + StringUtils.getString(R.string.app_name) + (StringCipher.decrypt(""))
        (findCachedView(R.id.tvAgree)!! as TextView).setOnClickListener {
            // The callback runs before dismiss, so the receiver acts while the popup is still
            // showing.
            customCallBack.call(200)
            dismiss()
        }

        (findCachedView(R.id.tvCancel)!! as TextView).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    /**
     * A public var set from the constructor argument, so reassigning it before Agree is tapped
     * changes who receives the 200.
     */
    var customCallBack = callback;

}
