/*
 * Drives the single-wallpaper purchase dialog under Robolectric against the shared local backend.
 * The single-pay products are loaded and the work is idled before the dialog opens, so the price
 * text can be compared with PayManager's cached product. The pay button is clicked and idled
 * through. Then the callback list, the wallpaper's unlock state and the VIP flag must all be
 * unchanged.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Callback3
import unnamed.UserSessionManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Buying one wallpaper: the dialog shows the server's single-item price; paying with the stand-ins leaves it locked. */
@RunWith(RobolectricTestRunner::class)
class SinglePayConfirmTest {

    @Test
    fun payingForOneWallpaperEndsUnpaidAndLeavesItLocked() {
        // Gives the utility library its application context before any of the calls below run.
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        PayManager.loadSinglePayProducts() // as the launcher does
        // Lets the product request finish so that getCachedProduct in the price check returns it;
        // the `!!` there fails the test while the cache is still empty.
        AppRunner.idle()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The bean that the EventHelper carries into the dialog: id 7 with the static-wallpaper
        // type.
        val wallpaper = WallPaperBean().apply { id = 7; beanType = BeanType.WALLPAPER_STATIC }
        val results = mutableListOf<String>()
        val dialog = SinglePayConfirmDialog(activity, SinglePayDialog.Scene.WALLPAPER, EventHelper().apply { bean = wallpaper },
            object : Callback3<Int> {
                override fun onSuccess(t: Int) { results.add("paid") }
            })
        dialog.show()
        AppRunner.idle()
        // endsWith rather than equals, so any text the dialog puts before the amount is ignored
        // and only the cached product's showAmount is checked.
        assertTrue(dialog.findViewById<TextView>(R.id.tvPrice).text.endsWith(PayManager.getCachedProduct()!!.showAmount!!))

        dialog.findViewById<View>(R.id.llPay).performClick()
        AppRunner.idle()

        // Read after idling past the click, so a success posted as pending work would already be
        // in the list.
        assertEquals(emptyList<String>(), results)
        assertFalse(FreeVipHelper.isBeanUnlocked(wallpaper))
        assertFalse(UserSessionManager.hasAnyVip())
    }
}
