/*
 * Binds two avatars, one free and one VIP, into a three-column grid inside a bare activity. It
 * checks the VIP badge on each, then switches the adapter to round shapes and compares the card's
 * corner radius with the earlier one.
 */
package com.dalritro.pipi.wallpaper.browse

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.AvatarListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The avatar grid marks VIP avatars and follows the square/round switch. */
@RunWith(RobolectricTestRunner::class)
class AvatarGridTest {
    /**
     * vipFeatures decides the badge: 0 is bound with the badge hidden and 1 with it shown, as the
     * assertions below check.
     */
    private fun avatar(id: String, vip: Int) = AvatarBean().apply {
        this.id = id
        previewImage = ""
        vipFeatures = vip
    }

    /**
     * An exact 480 by 800 pixel size gives the grid room to bind both items; without a layout
     * pass, findViewHolderForAdapterPosition returns null.
     */
    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
    }

    @Test
    fun vipAvatarsAreMarkedAndTheShapeSwitchRoundsThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = AvatarListAdapter()
        val list = RecyclerView(activity)
        list.layoutManager = GridLayoutManager(activity, 3)
        list.adapter = adapter
        activity.setContentView(list)
        adapter.setList(listOf(avatar("a1", 0), avatar("a2", 1)))
        layout(list)

        val free = list.findViewHolderForAdapterPosition(0)!!.itemView
        val vip = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.GONE, free.findViewById<View>(R.id.ivAvatarItemVip).visibility)
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.ivAvatarItemVip).visibility)
        // The radius of the square card is kept here to compare with the rounded one below.
        val squareRadius = free.findViewById<CardView>(R.id.cdAvatarItem).radius
        assertEquals(0, adapter.isShowConfirmDialog)

        // setPositon changes the shape flag that isShowConfirmDialog reports. The grid is laid out
        // again so that the rebound holders use the new shape.
        adapter.setPositon(1)
        layout(list)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CardView>(R.id.cdAvatarItem)
        assertEquals(1, adapter.isShowConfirmDialog)
        // A radius of half the card's height rounds a square card into a circle.
        assertEquals(card.layoutParams.height / 2f, card.radius, 0.01f)
        assertTrue(card.radius > squareRadius)
    }
}
