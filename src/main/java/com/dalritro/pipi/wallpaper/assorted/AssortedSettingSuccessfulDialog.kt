/*
 * Sets up a centered popup that fills a multi-coloured text line, hides a second text line and
 * sends tracking events. One event is sent when the popup is set up, and one each time the confirm
 * button or the close icon is clicked; both clicks also dismiss the popup. Every event carries
 * object_id as its item id.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.*
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * object_id is sent as the item id in every tracking event this popup reports.
 */
class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String
) : BaseCenterPopupView(activity) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    /**
     * Views are filled before listeners are set; initClickListeners also sends the shown event, so
     * that event fires on every onCreate.
     */
    override fun onCreate() {
        initViews()
        initClickListeners()
    }

    private fun initViews() {
        // Posted to tv2's message queue, so the spans are applied after onCreate returns.
        tv2.post {
            // Three segments are appended, each with its own foreground colour; create() applies
            // the built text to tv2.
            SpanUtils.with(tv2)
                .append(StringDecoder.decrypt(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                .append(StringDecoder.decrypt(""))//设置文本的前景色
                .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                .append(StringDecoder.decrypt(""))//设置文本的前景色
                .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                .create()
        }
        tv3.visibility = View.GONE

    }

    private fun initClickListeners() {
        // Both buttons report a click and then dismiss; only the function name passed to
        // reportClick differs.
        tvSure.setOnClickListener {
            reportClick(StringDecoder.decrypt(""))
            dismiss()
        }

        imgSettingClose.setOnClickListener {
            reportClick(StringDecoder.decrypt(""))
            dismiss()
        }

        // Report that the dialog was shown
        EventTracker.reportPoint(StringDecoder.decrypt(""),
            EventTracker.buildParams(
                moduleName = StringDecoder.decrypt(""),
                pageName = StringDecoder.decrypt(""),
                action = StringDecoder.decrypt(""),
                itemId = object_id.toString()))
    }

    /**
     * Uses the same module, page and item fields as the shown event, plus the given function name.
     */
    private fun reportClick(thisFuncName: String) {
        EventTracker.reportPoint(StringDecoder.decrypt(""),
            EventTracker.buildParams(
                moduleName = StringDecoder.decrypt(""),
                pageName = StringDecoder.decrypt(""),
                funcName = thisFuncName.toString(),
                action = StringDecoder.decrypt(""),
                itemId = object_id.toString()))
    }

}
