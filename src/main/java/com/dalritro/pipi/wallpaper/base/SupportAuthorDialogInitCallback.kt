/*
 * From a product list, picks the first auto-renewal product that has a positive freeDay and a
 * non-empty showAmount. It sets PayManager's pay page name and id to that amount plus a decrypted
 * suffix. If no product matches, neither value is changed.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringCipher

object SupportAuthorDialogInitCallback :(ArrayList<VipProductBean>) -> Unit{
    override fun invoke(p1: ArrayList<VipProductBean>) {


        // 找出自动续费的
        for (it in p1) {
            if (PayManager.isAutoRenewalProduct(it) && it.freeDay > 0 && !TextUtils.isEmpty(it.showAmount)){
                PayManager.setPayPageName(it.showAmount + StringCipher.decrypt(""))
                PayManager.setPayPageId(it.showAmount + StringCipher.decrypt(""))
                // Breaking here keeps the first match, so later matching products never override
                // it.
                break
            }
        }


    }
}
