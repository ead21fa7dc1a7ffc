/*
 * A centered popup walks the user through four numbered steps for adding a widget set, with steps
 * two to four built as colored spans. The close and check buttons each report an event through
 * EventTracker tagged with the recordSource and widgetCode passed at construction, and then
 * dismiss the popup. Only the check button opens the guide through WidgetGuideHelper, and it does
 * so before dismissing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetGuideHelper

/**
 * @Description:      超级小组件集引导
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {
    /**
     * Caps the popup width at 48dp narrower than the screen. For example, a 1080px screen at
     * density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int =
        ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decode("")
        // In SpanUtils, each setForegroundColor colors the segment appended just before it, and
        // create() applies the styled text to the TextView.
        SpanUtils.with(findViewById(R.id.tvStep2))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        // Step three pairs a colored prefix with the app name, which is read from resources and
        // shown in black.
        SpanUtils.with(findViewById(R.id.tvStep3))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(context.getString(R.string.app_name))
            .setForegroundColor(Color.BLACK)
            .create()
        // Step four alternates colors: a colored segment, then a black one, then another colored
        // one.
        SpanUtils.with(findViewById(R.id.tvStep4))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        findViewById<View>(R.id.tvClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    recordSource = recordSource,
                    widgetStyleCode = widgetCode
                )
            )
            dismiss()
        }
        // Tracks the event, then opens the guide with the popup's context, and only after that
        // dismisses the popup.
        findViewById<View>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    recordSource = recordSource,
                    widgetStyleCode = widgetCode
                )
            )
            WidgetGuideHelper.openGuide(context)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }
}
