/*
 * Resumes an Alipay payment when the host activity returns to the foreground. The constructor adds
 * a lifecycle observer whose onResume calls pay. pay hands the current vipProduct to PayManager,
 * but only while PayManager reports a payment in progress. A successful result runs
 * aliPaySuccessfulAndClickSureCallBack. release clears the callback and the product and removes
 * that same observer.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback3
import unnamed.StringDecoder

/**
 * 处理支付宝的支付逻辑
 */
class AliPayHelper(
    var activity: Activity
) {
    var vipProduct: VipProductBean? = null
    var eventHelper: EventHelper? = null
    var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}

    /**
     * Built once and then reused, so registerObserver and release add and remove the same
     * instance; a fresh object on each call would leave the first one registered.
     */
    private val observerLazy: Lazy<LifecycleObserver> = lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                pay()
            }
        }
    }

    init {
        registerObserver()
    }

    /**
     * 支付进行中时重置状态，并交给PayManager继续处理当前商品
     */
    private fun pay() {
        val safePayment = vipProduct ?: return
        val instance = PayManager
        // The paying flag is cleared before payByAlipay runs, so a later onResume returns here
        // unless something sets the flag again.
        if (!instance.isPaying()) return
        Tag.fallbackTag(StringDecoder.decode(""))
        instance.setPaying(false)
        instance.payByAlipay(activity, safePayment, eventHelper, object : Callback3<Int> {
            override fun onSuccess(result: Int) {
                aliPaySuccessfulAndClickSureCallBack.invoke()
            }

            override fun onFailure(result: Int) {
            }

        })
    }

    private fun getObserver(): LifecycleObserver = observerLazy.value

    fun release() {
        aliPaySuccessfulAndClickSureCallBack = {}
        vipProduct = null
        val safeActivity = activity
        // Only an AppCompatActivity gets an observer in registerObserver, so for other activities
        // nothing was added and nothing is removed.
        if (safeActivity is AppCompatActivity) {
            safeActivity.lifecycle.removeObserver(getObserver())
        }
    }

    fun registerObserver() {
        val safeActivity = activity
        if (safeActivity is AppCompatActivity) {
            safeActivity.lifecycle.addObserver(getObserver())
        }
    }

}
