/*
 * Feeds category lists straight into MagicActivity's onCategoriesLoaded and onLoadFailed,
 * bypassing the network, and reads the tab strip, the more-options icon and the no-net view. Two
 * categories give two tabs with the icon and the no-net view hidden, and a later failure shows the
 * no-net view. Loading the same two categories twice must leave the page adapter and the tabs at
 * two.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The magic tab screen: one tab per category, the "more" icon only past four, the no-net view on a failed load. */
@RunWith(RobolectricTestRunner::class)
class MagicTabsTest {
    /**
     * Only id and name are set; every other field keeps CategoryBean's default.
     */
    private fun category(id: Int, name: String) = CategoryBean().apply { this.id = id; this.name = name }

    @Test
    fun categoriesBecomeTabsAndAFailedLoadShowsTheNoNetView() {
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()

        activity.onCategoriesLoaded(arrayListOf(category(1, "Fire"), category(2, "Water")))

        assertEquals(2, activity.findViewById<MinAbleTabLayout>(R.id.baseTabOptions).tabCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.baseTabMoreOptionsIcon).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.baseTabNoNetRoot).visibility)

        // The failure comes after a successful load, so this checks that the no-net view is shown
        // again over tabs that were already filled.
        activity.onLoadFailed(-1)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.baseTabNoNetRoot).visibility)
    }

    @Test
    fun categoriesLoadedAgainReplaceThePagesInsteadOfAddingToThem() {
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()

        activity.onCategoriesLoaded(arrayListOf(category(1, "Fire"), category(2, "Water")))
        activity.onCategoriesLoaded(arrayListOf(category(1, "Fire"), category(2, "Water")))

        assertEquals(2, activity.adapter.itemCount)
        assertEquals(2, activity.findViewById<MinAbleTabLayout>(R.id.baseTabOptions).tabCount)
    }
}
