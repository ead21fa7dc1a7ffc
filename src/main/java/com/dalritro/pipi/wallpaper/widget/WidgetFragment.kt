/*
 * Lists nine widget styles and a course entry. Tapping a style starts WidgetDetailActivity with
 * the style number and a matching title as extras, and records a tracking event. The extras must
 * use the keys WidgetDetailActivity reads; otherwise the detail screen falls back to id 0 and its
 * default title.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_widget.*

import unnamed.EventTracker
import unnamed.StringCipher

class WidgetFragment : BaseFragment() {

    /**
     * widgetId is the style number from 1 to 9. Styles 1 and 2 share a title, as do 3 and 4, and
     * ids outside 1 to 9 get the else title. The tracking call runs inside apply, before
     * startActivity is invoked, so the event is sent even if the launch fails.
     */
    private fun openWidgetDetail(widgetId: Int) {
        startActivity(Intent(requireContext(), WidgetDetailActivity::class.java).apply {
            putExtra(StringCipher.decrypt(""), widgetId)
            val title = when (widgetId) {
                1, 2 -> {
                    StringCipher.decrypt("")
                }
                3, 4 -> {
                    StringCipher.decrypt("")
                }
                5 -> {
                    StringCipher.decrypt("")
                }
                6 -> {
                    StringCipher.decrypt("")
                }
                7 -> {
                    StringCipher.decrypt("")
                }
                8 -> {
                    StringCipher.decrypt("")
                }
                9 -> {
                    StringCipher.decrypt("")
                }
                else -> {
                    StringCipher.decrypt("")
                }
            }
            putExtra(StringCipher.decrypt(""), title)
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    title
                )
            )
        })
    }

    /**
     * Click listeners are attached here, so the rows do nothing until loadData has run. Each row
     * passes its fixed style number; for example, ll5 opens style 5.
     */
    override fun loadData() {
        super.loadData()
        ll1.setOnClickListener {
            openWidgetDetail(1)
        }
        ll2.setOnClickListener {
            openWidgetDetail(2)
        }
        ll3.setOnClickListener {
            openWidgetDetail(3)
        }
        ll4.setOnClickListener {
            openWidgetDetail(4)
        }
        ll5.setOnClickListener {
            openWidgetDetail(5)
        }
        ll6.setOnClickListener {
            openWidgetDetail(6)
        }
        ll7.setOnClickListener {
            openWidgetDetail(7)
        }
        ll8.setOnClickListener {
            openWidgetDetail(8)
        }
        ll9.setOnClickListener {
            openWidgetDetail(9)
        }
        llCourse.setOnClickListener {
            // Opens the same course screen that the detail screen shows on ROMs outside its pin
            // path.
            startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }


}
