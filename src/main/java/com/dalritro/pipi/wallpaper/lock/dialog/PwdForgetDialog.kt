/*
 * Full-screen popup that hosts a TextLockSecretProtectionView. Closing the view just dismisses the
 * popup, while a successful verification passes 1 to the current callback and then dismisses.
 * Touches outside are ignored.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 忘记密码弹窗
 **/
class PwdForgetDialog(context: Context, private var callback: (Int) -> Unit) :
    BaseFullScreenPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        initProtectView()
    }

    /**
     * 隐私安全验证View
     */
    private fun initProtectView() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onVerified() {
                setCallback.invoke(1)
                dismiss()
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    /**
     * Lets the callback be replaced after construction. onVerified reads it at call time, so a
     * replacement made before verification is the one invoked.
     */
    var setCallback: (Int) -> Unit
        get() = callback
        set(value) {
            callback = value
        }

    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }
}
