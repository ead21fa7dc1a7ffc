/*
 * Calls PayManager.startPay with a one-off VIP product and a Callback3 that records results,
 * against the shared backend, then runs posted work with AppRunner.idle. With PayType.WX the
 * callback must get onFailed with code 3 and the user must get no VIP. With PayType.ALI the
 * payment must stop before anything is reported: no callback, PayManager no longer paying, and no
 * VIP. An AlipayAuthApi must still be registered in ServiceLocator.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AlipayAuthApi
import unnamed.AppCore
import unnamed.Callback3
import unnamed.PayArg
import unnamed.ServiceLocator
import unnamed.UserSessionManager

/** PayManager.startPay goes through the app's purchase service (InnerBuyService) to the server, and answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class InnerBuyPayTest {

    @Test
    fun aWeChatPurchaseThroughThePurchaseServiceAnswersUnpaid() {
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        // Fails early with a clear message when AppCore exposes no purchase service, rather than
        // later at the result check.
        assertNotNull("no purchase service", AppCore.getInnerBuyService())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        val product = VipProductBean().apply { commodityProperty = "one-off"; showGoodsId = "g1" }
        PayManager.startPay(PayArg(activity, product).apply {
            payType = PayType.WX
            needRenewal = false
            callback = object : Callback3<Int> {
                override fun onSuccess(t: Int) { results.add("paid") }
                override fun onFailed(t: Int) { results.add("failed $t") }
            }
        })
        AppRunner.idle()
        // Exactly one answer, failure with code 3, and no "paid".
        assertEquals(listOf("failed 3"), results)
        assertFalse(UserSessionManager.hasAnyVip())
    }

    @Test
    fun choosingAlipayWithoutAlipayInstalledStopsBeforeAnyOrderAndStaysUnpaid() {
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        PayManager.startPay(PayArg(activity, VipProductBean().apply { commodityProperty = "one-off"; showGoodsId = "g1" }).apply {
            payType = PayType.ALI
            needRenewal = false
            callback = object : Callback3<Int> {
                override fun onSuccess(t: Int) { results.add("paid") }
                override fun onFailed(t: Int) { results.add("failed $t") }
            }
        })
        AppRunner.idle()
        // The Alipay auth service is still registered, so the empty result does not come from a
        // missing service.
        assertNotNull(ServiceLocator.get(AlipayAuthApi::class.java))
        assertEquals(emptyList<String>(), results)
        // A stopped payment must also leave PayManager out of its paying state.
        assertFalse(PayManager.isPaying())
        assertFalse(UserSessionManager.hasAnyVip())
    }
}
