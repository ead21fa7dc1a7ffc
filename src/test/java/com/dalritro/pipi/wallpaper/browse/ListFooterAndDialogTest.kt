/*
 * Drives two UI pieces under Robolectric. The first is a quick-adapter list whose load-more footer
 * is an AuthorLoadMoreListener. The second is a GeneralDialog in LEFT mode. The footer test fills
 * the adapter and switches the load-more state, then forces a measure and layout pass so the
 * RecyclerView binds the footer at the position after the data. The dialog test shows the dialog,
 * clicks each button and checks both the listener calls and the isShow flag.
 */
package com.dalritro.pipi.wallpaper.browse

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AuthorLoadMoreListener

/** The lists' load-more footer and the plain confirm dialog, as the browsing screens use them. */
@RunWith(RobolectricTestRunner::class)
class ListFooterAndDialogTest {

    /**
     * A minimal adapter that mixes in LoadMoreModule, which gives it a loadMoreModule whose footer
     * row follows the data rows; each item is bound as plain text into the platform's one-line
     * item layout.
     */
    private class Names : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(android.R.id.text1, item)
        }
    }

    @Test
    fun footerShowsTheListsEndTextOnceNoMorePagesCome() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = Names()
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(activity, "no more wallpapers")
        // The module shows its footer only once a load-more listener is set, so an empty one is
        // enough here; without it there would be no row at position 2.
        adapter.loadMoreModule.setOnLoadMoreListener { }
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        adapter.setList(listOf("a", "b"))
        // loadMoreEnd switches the footer to its end state, but nothing is drawn until the layout
        // pass below binds it.
        adapter.loadMoreModule.loadMoreEnd()
        // Robolectric lays nothing out by itself, so an exact 480 by 800 measure and layout make
        // the RecyclerView create holders for the visible rows, the footer included.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        // The two data rows take positions 0 and 1, which puts the footer at adapter position 2.
        val footer = list.findViewHolderForAdapterPosition(2)!!.itemView
        val end = footer.findViewById<TextView>(R.id.tvLoadMoreEnd)
        assertEquals(View.VISIBLE, end.visibility)
        assertEquals("no more wallpapers", end.text.toString())
        // In the end state the loading row is hidden, so only the end text shows.
        assertEquals(View.GONE, footer.findViewById<View>(R.id.llLoadMoreLoading).visibility)

        // Calling loadMoreFail after loadMoreEnd checks that the same footer can leave its end
        // state; a fresh layout pass rebinds it.
        adapter.loadMoreModule.loadMoreFail()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val failed = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.tvLoadMoreFail).visibility)
        assertEquals(View.GONE, failed.findViewById<View>(R.id.tvLoadMoreEnd).visibility)
    }

    @Test
    fun confirmDialogSendsTheChosenButtonAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = ArrayList<String>()
        // setMode takes the enum constant's name as a string, not the constant itself.
        val dialog = GeneralDialog(activity).setTitle("Clear cache").setMessage("All cached files go")
            .setMode(GeneralDialog.Mode.LEFT.name)
            .setListener(object : GeneralDialog.DialogActionListener {
                override fun rightClick() {
                    chosen.add("right")
                }

                override fun onLeftClick() {
                    chosen.add("left")
                }
            })
        dialog.show()
        assertTrue(dialog.isShow)
        assertEquals("Clear cache", dialog.findViewById<TextView>(R.id.tvGeneralTitle).text.toString())
        assertEquals("All cached files go", dialog.findViewById<TextView>(R.id.tvGeneralMessage).text.toString())

        // The right button is clicked first: the listener's rightClick fires exactly once and the
        // dialog closes.
        dialog.findViewById<View>(R.id.tvGeneralRight).performClick()
        assertEquals(listOf("right"), chosen)
        assertFalse(dialog.isShow)

        // The same dialog instance is shown again, so its listener is reused and the list keeps
        // the earlier entry.
        dialog.show()
        dialog.findViewById<View>(R.id.tvGeneralLeft).performClick()
        assertEquals(listOf("right", "left"), chosen)
        assertFalse(dialog.isShow)
    }
}
