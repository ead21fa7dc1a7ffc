/*
 * Robolectric test that builds UserInfoActivity, stores an account whose details label is Mia, and
 * posts a LoginEvent on the default EventBus. The name row must then show that label and stop
 * being clickable. The account is cleared after the test so it does not leak into others.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.UserSessionManager

@RunWith(RobolectricTestRunner::class)
class UserInfoLoginTest {

    @After
    fun tearDown() {
        UserSessionManager.setAccountInfo(null)
    }

    @Test
    fun loginShowsTheAccountNicknameAndLocksTheNameRow() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val record = PageRecord().apply { details = PageRecord.PageDetails().apply { label = "Mia"; subtitle = "" } }
        UserSessionManager.setAccountInfo(record)

        // Posted after the activity is set up, so the screen must update in response to the event;
        // reading the account at creation would not be enough.
        EventBus.getDefault().post(LoginEvent(record, true))

        val nameRow = activity.findViewById<android.view.View>(R.id.userInfoNameInclude)
        assertEquals("Mia", nameRow.findViewById<TextView>(R.id.info).text.toString())
        assertFalse(nameRow.isClickable)
    }
}
