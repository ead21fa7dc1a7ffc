/*
 * Handles the server's reply to a payment order check and notifies an optional Callback3 of the
 * result. onError always reports onFailure(0). onSuccess parses a CheckOrderBean from one field of
 * the reply. When checkStatus is true, it shows a success dialog picked by bean.isPay4Second,
 * refreshes user info and resets PayManager's paying state. When checkStatus is false, it reports
 * onFailure(0).
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.Callback3
import unnamed.PayArg
import unnamed.ReportTypes
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 支付宝支付单独的回调
 */
class CheckOrder4AliCallback(private val bean: VipProductBean, private val ref: Ref.ObjectRef<PayArg>, private val callback: Callback3<Int>?) :ReportTypes.ReportCallback(){
    override fun onError(obj: JSONObject?) {

        callback?.onFailure(0)
    }

    override fun onSuccess(obj: JSONObject?) {
        // A null reply ends here without calling the callback, so the caller is never told.
        if(obj != null){

            val checkOrderBean = GsonUtils.fromJson(
                obj.optString(StringCipher.decrypt("VVNHWQ==")),
                CheckOrderBean::class.java
            )
            // If the field is missing or does not parse, this returns silently, again with no
            // failure report.
            checkOrderBean?:return


            if (checkOrderBean.checkStatus) {
                if (bean.isPay4Second) {
                    // ref.element is read now, so the dialog gets whatever PayArg the shared
                    // reference holds when the reply arrives.
                    PayManager.showPaySuccessAutoRenewal(ref.element, PayManager.paySuccessAutoRenewalCallback(callback))
                }else{
                    PayManager.showPaySuccessDialog(ref.element, PayManager.renewalSuccessCallback(callback))
                }

                UserSessionManager.refreshUserInfo()
                // These resets run only on a confirmed order, after the dialog is shown.
                PayManager.setBuyCallbackStatic(null)
                PayManager.setPaying(false)
            }else{

                callback?.onFailure(0)

            }
        }
    }

}
