package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Callback3

/**
 * The detail pages' VIP gate offers OpenVipDialog to a user without VIP: paying with WeChat (not installed) ends
 * unpaid, and the page goes on to its ad path.
 */
@RunWith(RobolectricTestRunner::class)
class OpenVipDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String>()
    private lateinit var activity: FragmentActivity

    private fun openFromTheDetailGate(): OpenVipDialog {
        Utils.init(app)
        backend.BackendServer.startShared()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WallPaperModuleHelper.checkVipAndAd(activity, EventHelper(), object : Callback3<Int> {
            override fun onSuccess(t: Int) { results.add("set") }
            override fun onFailure(t: Int) { results.add("ad") }
        })
        AppRunner.idle()
        val dialog = find(OpenVipDialog::class.java)
        assertNotNull("the gate showed no VIP dialog", dialog)
        return dialog!!
    }

    @Test
    fun payingWithWeChatEndsUnpaidAndTheGateGoesOnToItsAdPath() {
        val dialog = openFromTheDetailGate()
        assertEquals(listOf("月卡", "年卡", "连续包月"), dialog.adapter.data.map { it.showGoodsName })
        dialog.findViewById<View>(R.id.llPayWx).performClick()

        // the server names no product kind: the hidden auto-renewal mark ("") takes each one, and a product that
        // signs nothing (signType 0) stops there, before any order
        dialog.findViewById<View>(R.id.tvGrantVip).performClick()
        AppRunner.idle()
        assertNull(find(PayFailedDialog::class.java))
        assertTrue(dialog.isShow)

        dialog.adapter.data[dialog.adapter.selectedPosition].commodityProperty = "one-off"
        dialog.findViewById<View>(R.id.tvGrantVip).performClick()
        AppRunner.idle()
        val failed = find(PayFailedDialog::class.java)
        assertNotNull("no unpaid answer (PayFailedDialog)", failed)
        failed!!.findViewById<View>(R.id.imgClose).performClick()
        AppRunner.idle()

        assertEquals(listOf("ad"), results) // unpaid: the page's ad path, never its set
        assertFalse(dialog.isShow)
    }

    private fun <T> find(type: Class<T>, view: View = activity.window.decorView): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(type, view.getChildAt(i))?.let { return it }
        return null
    }
}
