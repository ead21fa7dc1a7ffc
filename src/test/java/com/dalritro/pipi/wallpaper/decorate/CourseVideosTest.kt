/*
 * Opens the course list from PermissionForDecorateViewActivity's course button and starts
 * Course4DecorateAct with the captured intent. It checks that the list holds five entries, then
 * taps the first one. Finally it searches the window's view tree for a CourseVideoDialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission page's course button lists the five phone brands' courses; a tapped one opens its video. */
@RunWith(RobolectricTestRunner::class)
class CourseVideosTest {
    @Test
    fun theCourseButtonListsTheCoursesAndATappedOneOpensItsVideo() {
        // created only: its onStart stops on a hidden colour (PermissionForDecorateViewActivity.updateAccessibleStatus)
        val permission = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java).create().get()
        permission.findViewById<View>(R.id.tvCourse).performClick()
        // The click's startActivity is recorded on the application shadow, and that intent is
        // replayed to build the course activity.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val courses = Robolectric.buildActivity(Course4DecorateAct::class.java, started).setup().get()
        val list = courses.findViewById<RecyclerView>(R.id.rcvList)
        // measure(0, 0) is an unspecified measure; the layout then gives the list a 1080 by 1920
        // box so the first rows get holders.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Pending main-thread work runs before the view tree is searched.
        AppRunner.idle()
        assertTrue(find(courses.window.decorView) is CourseVideoDialog)
    }

    /**
     * A depth-first search of the view tree that returns the first CourseVideoDialog found, or
     * null.
     */
    private fun find(view: View): View? {
        if (view is CourseVideoDialog) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
