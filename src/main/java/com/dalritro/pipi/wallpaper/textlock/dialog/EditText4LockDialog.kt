package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringCipher

class EditText4LockDialog(context: Context, var callBack: (String) -> Unit) : BottomPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener { submitText() }
        findViewById<EditText>(R.id.edtLockDialog).run {
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only Done is consumed; returning false for other actions leaves them to the
                    // default editor handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitText()
                        return true
                    }
                    return false
                }
            })
        }
    }
    private fun submitText() {
        // Trimming means input made only of whitespace counts as empty.
        val result = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(result)) {
            // The callback runs before `dismiss`, while the popup is still showing.
            callBack.invoke(result)
            dismiss()
        } else {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    /**
     * This layout must contain both `tvLockDialog` and `edtLockDialog`, which `onCreate` and
     * `submitText` look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }
}
