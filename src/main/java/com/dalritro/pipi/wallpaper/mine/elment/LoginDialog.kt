/*
 * Shows a centered login popup that, once the agreement box is ticked or confirmed in a second
 * dialog, starts a WeChat login through AppCore and then dismisses itself. The login result
 * arrives later in an anonymous WxLoginCallback, which outlives the dismissed dialog. On success
 * it stores the account, posts a LoginEvent and notifies both optional callbacks. On failure it
 * shows the result's summary and calls only commonCallBack's onFailed.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.Toast

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.layout_dialog_login.*

import org.greenrobot.eventbus.EventBus

import unnamed.Callback2
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.AppCore
import unnamed.DialogHelper
import unnamed.LoginCallback
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.ShareHelper
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WxLoginCallback
import unnamed.WxRespHelper

/**
 * commonCallBack receives both success and failure; loginSuccessCallBack, set separately, hears
 * only success.
 */
class LoginDialog(var mContext: Context,
                  var commonCallBack: LoginCallback? = null) : BaseCenterPopupView(mContext) {

    var loginSuccessCallBack: LoginSuccessCallBack? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    /**
     * Same value as getPopupWidth, so the popup fills its maximum: on a 1080 px screen at density
     * 3 that is 1080 − 144 = 936 px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()

        EventTracker.track(StringCipher.decrypt(""),EventTracker.buildEvent(content_type = StringCipher.decrypt(""),content_id = StringCipher.decrypt(""),content_source = StringCipher.decrypt("")))

        // Tapping the row toggles the checkbox, so the row and the box share one agreement state.
        rlSwitch.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""),EventTracker.buildEvent(content_type = StringCipher.decrypt(""),content_id = StringCipher.decrypt(""),content_desc = StringCipher.decrypt(""),content_source = StringCipher.decrypt("")))

            cbAgree.isChecked = !cbAgree.isChecked

        }
        vLogin.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""),EventTracker.buildEvent(content_type = StringCipher.decrypt(""),content_id = StringCipher.decrypt(""),content_desc = StringCipher.decrypt(""),content_source = StringCipher.decrypt("")))

            // The dialog is dismissed right after doLogin returns, before any auth result arrives;
            // the result callbacks therefore must not touch this dialog's views.
            if (cbAgree.isChecked) {
                doLogin()
                dismiss()
            } else {
                EventTracker.track(StringCipher.decrypt(""),EventTracker.buildEvent(content_type = StringCipher.decrypt(""),content_id = StringCipher.decrypt(""),content_source = StringCipher.decrypt("")))

                // 弹框提示
                DialogHelper.Builder(mContext).asCustom(ConfirmAgreementDialog(mContext, Callback2<Int> {
                    doLogin()
                    dismiss()
                })).show()
            }
        }
        imgClose.setOnClickListener {
            dismiss()
        }
        tvAgreement.setOnClickListener {
            openUserAgreement()
        }
        tvAgreement2.setOnClickListener {
            openPrivacyPolicy()
        }
    }

    private fun openUserAgreement() {
        ShareHelper.reportWithOverrideId(mContext)
    }

    private fun openPrivacyPolicy() {
        ShareHelper.reportWithAltUserId(mContext)
    }

    private fun doLogin() {
        // 关闭开屏广告
        FullScreenAdLifecycle.enableSkipNextAd()
        // The object passed here holds mContext and this dialog's callbacks until the login flow
        // answers.
        AppCore.startWxLogin(mContext, object: WxLoginCallback {
            override fun onResp(resp: BaseResp?) {
                WxRespHelper.handleResp(this, resp)
            }

            override fun onUserInfo(info: UserInfo?) {
                Tag.defaultTag(StringCipher.decrypt("") + info?.toString())
            }

            // A null result is dropped silently, so neither commonCallBack method runs.
            override fun onAuthResult(result: PageRecord?) {
                // 保存用户信息到存储
                result?.let {
                    // A pageNumber of 0 is the only success case; any other value is treated as
                    // failure.
                    if (it.pageNumber == 0) {
                        Tag.defaultTag(StringCipher.decrypt("") + result.toString())
                        // The account is saved before the event is posted and the callbacks run,
                        // so listeners that read UserSessionManager already see the new session.
                        UserSessionManager.instance.setAccountInfo(it)
                        Toast.makeText(mContext, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(LoginEvent(it, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(
                            content_type = StringCipher.decrypt(""),
                            content_id = StringCipher.decrypt(""),
                            content_desc = StringCipher.decrypt(""),
                            content_source = StringCipher.decrypt("")
                        ))
                        // onSuccess always receives null here, not the PageRecord.
                        commonCallBack?.onSuccess(null)
                    } else {
                        // The failure toast shows the text carried in the result itself.
                        ToastUtils.showShort(it.summary)
                        commonCallBack?.onFailed()
                    }
                }
            }

        })

    }


    fun interface LoginSuccessCallBack {
        fun onLoginSuccess()
    }

    /**
     * Returns this so the callback can be attached while building the dialog, before it is shown.
     */
    fun withLoginSuccessCallBack(loginSuccessCallBack: LoginSuccessCallBack): LoginDialog {
        this.loginSuccessCallBack = loginSuccessCallBack
        return this
    }
}
