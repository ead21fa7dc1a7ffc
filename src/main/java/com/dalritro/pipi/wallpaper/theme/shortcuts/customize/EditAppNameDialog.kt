/*
 * A centered popup for renaming an app entry. It preloads the current name into a text field with
 * the cursor at the end, and checks the text when the user confirms. Cancel and close only dismiss
 * the popup. An empty name, or one of ten or more characters, shows a toast and leaves the popup
 * open. A valid name is tracked, passed with the item position to EditAppNameCallback.onRename,
 * and then the popup dismisses itself.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * layoutPosition is kept only so it can be handed back through the callback, and appName only
 * seeds the edit field.
 */
class EditAppNameDialog  // 初始化构造函数
    (
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: EditAppNameCallback
) : BaseCenterPopupView(activity) {


    override fun onCreate() {
        super.onCreate()

        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
        )

        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Setting the selection to the text length puts the cursor after the preloaded name, so
        // for a six-character name it sits at index 6 and typing appends.
        findViewById<EditText>(R.id.editAppNameEditText)
            .setSelection(findViewById<EditText>(R.id.editAppNameEditText).text.toString().length)

        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener { onCancelClick() }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener { onSureClick() }
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onSureClick() {
        submitName()
    }

    private fun submitName() {
        val newName = findViewById<EditText>(R.id.editAppNameEditText).text.toString()
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showShort(StringCipher.decrypt(""))
        } else {
            // Nine characters pass and ten or more are rejected. The early return skips tracking,
            // the callback and dismiss, so the user can keep editing.
            if (newName.length >= 10) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return
            }

            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
            )
            callback?.onRename(layoutPosition, newName)
            dismiss()
        }
    }

    // Supplies the layout that holds the edit field and the cancel, close and confirm views that
    // onCreate looks up.
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    /**
     * 改名弹窗回调
     */
    interface EditAppNameCallback {
        /**
         * 更改名字
         *
         * @param itemPosition  点击的item的位置
         * @param newName       更改后的名字
         */
        fun onRename(itemPosition: Int, newName: String)
    }
}
