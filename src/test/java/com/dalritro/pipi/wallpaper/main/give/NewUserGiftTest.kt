package com.dalritro.pipi.wallpaper.main.give

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.UserSessionManager

/** The new-user gift: opening it asks for the reward ad; with no ad filled no reward is given, the gift stays and VIP stays off. */
@RunWith(RobolectricTestRunner::class)
class NewUserGiftTest {

    @Test
    fun openingTheGiftWithNoAdFilledGivesNoReward() {
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.NewUserHome)
        AppRunner.idle()
        val gift = find(activity.window.decorView, NewUserGiftDialog::class.java)
        assertNotNull("the gift dialog did not open", gift)

        gift!!.findViewById<View>(R.id.extract).performClick()
        AppRunner.idle()

        // no reward ad filled (the ad stand-ins): no reward dialog, the gift stays open
        assertNull(find(activity.window.decorView, NewUserRewardDialog::class.java))
        assertTrue(gift.isShow)
        assertFalse(UserSessionManager.hasAnyVip())
    }

    private fun <T> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
