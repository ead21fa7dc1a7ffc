/*
 * Shows a preview, a title and styled hint text for one home-screen widget style, chosen by an
 * integer id, and lets the user return to the main screen or request pinning. The style id and
 * title arrive as intent extras. They are read in initViews on first launch and again in
 * onNewIntent when the activity is reused, after which initData refreshes the title, preview image
 * and span text. A broadcast receiver is registered in initViews and unregistered in onDestroy, so
 * the two calls must stay paired. On Android O and later, pinning builds a provider ComponentName
 * from the style id and hands the system a PendingIntent broadcast on the same action the receiver
 * listens for.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import kotlinx.android.synthetic.main.activity_widget_detail.*

import unnamed.EventTracker
import unnamed.StringCipher

class WidgetDetailActivity : BaseActivity() {

    /**
     * A single receiver instance is kept as a field so that onDestroy unregisters exactly the
     * object that initViews registered.
     */
    private val pinReceiver = AppWidgetBroadcastReceiver()

    // widget style index (1-9) passed in by WidgetFragment
    var widgetType = 0

    /**
     * Shown as the screen title and also put into the pin callback intent, so the receiver can
     * report which widget was pinned.
     */
    var widgetTitle = ""

    // the set-widget button currently triggers no action
    private fun onSetWidgetClick() {
    }

    /**
     * Extra keys and the action name used by this activity, its receiver and callers; each value
     * comes from StringCipher when the companion is first initialized.
     */
    companion object {
        @JvmField
        val EXTRA_WIDGET_ID = StringCipher.decrypt("")

        @JvmField
        val EXTRA_TITLE = StringCipher.decrypt("")

        private val ACTION_WIDGET_PIN = StringCipher.decrypt("")
    }

    /**
     * A nested rather than inner class, so it holds no reference to the activity and learns the
     * title only from the broadcast extra. On each pin callback it shows a toast and records a
     * tracking event, using an empty title if the extra is absent.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            val title = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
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
        }
    }

    /**
     * Does nothing below Android O, where requestPinAppWidget is not available. Style ids 2 to 9
     * map to their own provider class, and any other value, including 0 and 1, falls to
     * AppWidget1; for example, widgetType 12 pins AppWidget1.
     */
    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            val provider = ComponentName(this, when (widgetType) {
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            })
            // When the launcher cannot pin, pendingIntent stays null and the let below skips the
            // request, so nothing happens and no feedback is shown.
            val pendingIntent:PendingIntent? = if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val pinnedWidgetCallbackIntent = Intent()
                pinnedWidgetCallbackIntent.action = ACTION_WIDGET_PIN
                pinnedWidgetCallbackIntent.putExtra(StringCipher.decrypt(""), widgetTitle)
                // The fixed request code 20001 with FLAG_UPDATE_CURRENT makes repeated requests
                // reuse one PendingIntent, overwriting its title extra with the latest value.
                PendingIntent.getBroadcast(
                    this,
                    20001,
                    pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                null
            }
            pendingIntent?.let {
                appWidgetManager.requestPinAppWidget(provider, null, it)
            }
        }
    }

    private fun openCourseActivity() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    //设置小组件
    private fun setWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only these ROM checks lead to the system pin request; other ROMs on Android O and
            // later, and all older versions, open WidgetCourseAct instead.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.decrypt("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openCourseActivity()
            }
        } else {  //跳转小组件课程页
            openCourseActivity()
        }
    }

    //返回
    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Calling finish after starting MainActivity keeps this screen off the back stack, so
        // going back from main does not return here.
        finish()
    }

    //组件信息提示
    private fun bindSpanText() {
        SpanUtils.with(tv2)
            .append(StringCipher.decrypt(""))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(StringCipher.decrypt(""))
            .create()
        SpanUtils.with(tv4)
            .append(StringCipher.decrypt(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .create()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }

    /**
     * The system back press takes the same route as the title bar's back area rather than the
     * default pop.
     */
    override fun onBackPressed() {
        goToMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(pinReceiver)
    }

    private fun updatePreviewImage() {
        when (widgetType) {
            // Ids outside 1 to 9 leave the image as the layout set it.
            1 -> imgWidget.setImageResource(R.mipmap.x2_sim)
            2 -> imgWidget.setImageResource(R.mipmap.x4_simple)
            3 -> imgWidget.setImageResource(R.mipmap.x2_tech)
            4 -> imgWidget.setImageResource(R.mipmap.x4_tech)
            5 -> imgWidget.setImageResource(R.mipmap.x2_two_2)
            6 -> imgWidget.setImageResource(R.mipmap.x4_two_1)
            7 -> imgWidget.setImageResource(R.mipmap.x2_clock_1)
            8 -> imgWidget.setImageResource(R.mipmap.x2_calander)
            9 -> imgWidget.setImageResource(R.mipmap.x2_scan)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra resets widgetType to 0, which shows no specific preview
        // and would pin AppWidget1.
        this.widgetType = intent?.getIntExtra(EXTRA_WIDGET_ID, 0) ?: 0
        this.widgetTitle = intent?.getStringExtra(EXTRA_TITLE) ?:StringCipher.decrypt("")
        // Re-running initData repeats the tracking call and rebinds the views, so the reused
        // activity reflects the new style.
        initData()
    }

    /**
     * Reads widgetType and widgetTitle, so both must be set before this runs; it logs a view event
     * carrying the title on every call.
     */
    override fun initData() {
        super.initData()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                detail = widgetTitle
            )
        )
        tvTitle.text = widgetTitle
        updatePreviewImage()
        bindSpanText()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        llBackTitle.setOnClickListener {
            goToMain()
        }
        tvSetWidget.setOnClickListener {
            onSetWidgetClick()
        }
    }

    override fun initViews() {
        super.initViews()
        // Defaults to 0 when the extra is missing.
        this.widgetType = intent.getIntExtra(EXTRA_WIDGET_ID, 0)
        this.widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?:StringCipher.decrypt("")
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_WIDGET_PIN)
        // Registered with a plain IntentFilter on the action that the pin PendingIntent
        // broadcasts.
        registerReceiver(pinReceiver, intentFilter)
    }
}
