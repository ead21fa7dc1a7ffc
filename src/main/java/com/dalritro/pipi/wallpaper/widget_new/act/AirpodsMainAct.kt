/*
 * An Android screen for setting up an AirPods-style popup widget: the user picks a style from a
 * horizontal list, enters a device name, previews the popup, and saves or clears a configuration
 * stored in AirpodsManager. Style items come from a WidgetPresenter, which reports back through
 * onWidgetsLoaded or onLoadError; both dismiss the progress dialog shown in initListeners.
 * Selecting an item refreshes both preview views and the setting button, and recomputes the tip,
 * VIP hint and widget code fields. Event tracking and the permission dialog both read those
 * fields, and the dialog's callback saves the configuration when it returns 0.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlinx.android.synthetic.main.activity_airpods_main.*
import unnamed.AirpodsItem
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WidgetGuideHelper
import unnamed.WidgetPresenter
import unnamed.WidgetView

/**
 * Implements WidgetView so the presenter can deliver loaded items, load errors and
 * permission-dialog requests back to this screen.
 */
class AirpodsMainAct : BaseWidgetActivity(), WidgetView {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK, so this variant can be started from a non-Activity context
         * such as a service or widget provider; the other two launchers omit the flag and need an
         * Activity context.
         */
        fun launch(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun launchWithCode(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        fun launchWithExtras(context: Context, widgetCode: String, customName: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), customName)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access, in initListeners or onSettingClick, and attached to this view at
     * that moment.
     */
    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().also { it.attachView(this) }
    }

    private val styleAdapter = AirpodsStyleAdapter()
    /**
     * These three fields stay empty until updateTipText runs for a selected style; trackEvent and
     * showPermissionDialog send whatever they hold at call time.
     */
    private var vipHint = ""
    private var widgetCode = ""
    private var tipText = ""

    override fun initData() {
        super.initData()

        // Forces the preview container to a square of pipi_dp_360 on each side.
        val width = this.getDimenPixelSize(R.dimen.pipi_dp_360)
        wsAirpodsContainer.setForceWidgetSize(intArrayOf(width, width))
        loadConfig()
        rvStyle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvStyle.adapter = styleAdapter
        SpanUtils.with(tvPreview)
            .append(StringCipher.decrypt(""))
            .setUnderline()
            .create()
        // The problem hint and its clickable help text appear only on Android 12 (API 31) and
        // later; on older versions both views are hidden.
        val isOpen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        if (!isOpen) {
            tvProblem.visibility = View.GONE
            tvProblemD.visibility = View.GONE
        } else {
            SpanUtils.with(tvProblemD)
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringCipher.decrypt("")), false) {
                    // Tapping the coloured span opens the widget guide through onHelpClick.
                    onHelpClick(it)
                }
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .create()
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        close.setOnClickListener {
            onBackClick(it)
        }
        tvPreview.setOnClickListener {
            onPreviewClick(it)
        }
        tvClose.setOnClickListener {
            onResetClick(it)
        }
        abSetting.setOnClickListener {
            onSettingClick(it)
        }
        // Pairs with onPreviewClick, which makes the popup visible before show(); dismissing it
        // hides the view again.
        airpodsPopView.onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                airpodsPopView.visibility = View.GONE
            }
        }
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            onStyleItemClick(adapter, view, position)
        }
        // Each edit pushes the name to both preview views at once, through applyName.
        etName.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                applyName(text)
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onPreviewClick(view: View) {
        trackEvent(StringCipher.decrypt(""))
        airpodsPopView.visibility = View.VISIBLE
        airpodsPopView.show()
    }

    private fun onResetClick(view: View) {
        // Clears the stored config, then reloads it so the name field, adapter selection and close
        // button reflect that cleared state.
        AirpodsManager.instance.clearConfig()
        loadConfig()
    }

    private fun onHelpClick(view: View) {
        WidgetGuideHelper.showGuide(this)
    }

    private fun onSettingClick(view: View) {
        trackEvent(StringCipher.decrypt(""))
        // The elvis return exits before addWidget is called when no style is selected.
        presenter.addWidget(this, widgetInfo = styleAdapter.getSelectedItem()?.getWidgetInfo() ?: return, type = 4)
    }

    /**
     * Refreshes the reset button first, then fills the name field and marks the stored widget code
     * in the adapter; it runs from initData, reset, save and onNewIntent.
     */
    private fun loadConfig() {
        updateCloseVisibility()
        val config = AirpodsManager.instance.getConfig()
        etName.setText(config.customName)
        styleAdapter.setWidgetCode(config.widgetCode)
    }

    private fun saveConfig() {
        // Without a selected style nothing is saved. A null widget code or null text is stored as
        // "".
        val selectedStyle = styleAdapter.getSelectedItem() ?: return
        val config = AirpodsConfig(
            widgetCode = selectedStyle.getWidgetInfo().widgetCode ?: "",
            customName = etName.text?.toString() ?: ""
        )
        AirpodsManager.instance.saveConfig(config)
        ToastUtils.showShort(StringCipher.decrypt(""))
        // Reloading after the save makes the reset button visible again when hasConfig reports a
        // stored config.
        loadConfig()
        trackEvent(action = "", recordName = StringCipher.decrypt(""), source = StringCipher.decrypt(""),
            positionName = StringCipher.decrypt(if (config.customName.isNotEmpty()) "" else ""))
    }

    private fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val style = styleAdapter.data[position]
        val curStyle = styleAdapter.getSelectedItem()
        // Items are compared by widget code, so clicking the already-selected style does nothing
        // and sends no tracking event.
        if (style.getWidgetInfo().widgetCode == curStyle?.getWidgetInfo()?.widgetCode) {
            return
        }

        val enum = style.getStyleEnum()
        airpodsPreview.setStyle(enum.getResName())
        selectStyle(position)

        trackEvent(action = StringCipher.decrypt(""), source = enum.getRecordName())
    }

    /**
     * Moves the adapter selection first, because every later step reads getSelectedItem(). Both
     * preview views get the new style with the battery at 100, and the current name and tip texts
     * are then reapplied.
     */
    private fun selectStyle(position: Int) {
        styleAdapter.setSelectedPosition(position)
        val item = styleAdapter.getSelectedItem() ?: return
        super.updateButtonIcon(item.getWidgetInfo(), abSetting)
        airpodsPreview.setStyle(item.getWidgetInfo().widgetCode ?: "")
        airpodsPreview.setBattery(100, true)
        airpodsPopView.setStyle(item.getWidgetInfo().widgetCode ?: "")
        airpodsPopView.setBattery(100, true)
        applyName(etName.text.toString())
        updateTipText()
    }

    // Texts handed to the permission dialog and to event tracking for the selected style.
    private fun updateTipText() {
        val item = styleAdapter.getSelectedItem() ?: return
        val widgetSource = item.getWidgetInfo().widgetCode ?: ""
        // The tip text depends on which of three titles getWidgetTitle() matches. For the first
        // title, it appends the category when the selected code differs from getWidgetCategory(),
        // and the source otherwise. Any other title gives "".
        tipText = when (getWidgetTitle()) {
            StringCipher.decrypt("") -> {
                if (widgetSource != getWidgetCategory()) {
                    StringCipher.decrypt("") + getWidgetCategory()
                } else {
                    StringCipher.decrypt("") + getWidgetSource()
                }
            }
            StringCipher.decrypt("") -> {
                StringCipher.decrypt("")
            }
            StringCipher.decrypt("") -> {
                StringCipher.decrypt("")
            }
            else -> {
                ""
            }
        }
        widgetCode = widgetSource
        // A missing vipStatus counts as 2. VIP users and status 2 share one hint, and status 1 has
        // its own. Status 0 depends on NewAppWidgetManager.isAvailable(): a non-VIP user with
        // status 0 and isAvailable() false gets the hint on the next line. Any other status gives
        // "".
        val vipStatus = item.getWidgetInfo().vipStatus ?: 2
        vipHint = if (UserSessionManager.isVip() || vipStatus == 2) {
            StringCipher.decrypt("")
        } else if (vipStatus == 0) {
            if (!NewAppWidgetManager.isAvailable()) {
                StringCipher.decrypt("")
            } else {
                StringCipher.decrypt("")
            }
        } else if (vipStatus == 1) {
            StringCipher.decrypt("")
        } else {
            ""
        }
    }

    private fun applyName(text: String) {
        var name = text
        // An empty name is replaced with a default, so the preview views never show a blank device
        // name.
        if (name.isEmpty()) {
            name = StringCipher.decrypt("")
        }
        airpodsPopView.setDeviceName(name)
        airpodsPreview.setDeviceName(name)
    }

    override fun onLoadError(errorType: Int) {
        UserSessionManager.dismissProgressDialog(this)
    }

    override fun onWidgetsLoaded(widgets: ArrayList<AirpodsItem>) {
        UserSessionManager.dismissProgressDialog(this)
        // An empty result leaves the adapter and the selection unchanged.
        if (widgets.isEmpty()) {
            return
        }
        styleAdapter.setList(widgets)
        // Preselects the item whose code equals getWidgetCategory() and falls back to index 0 when
        // none matches. With codes [a, b, c], category b gives 1 and category d gives 0.
        val index = widgets.indexOfFirst { item ->
            item.getWidgetInfo().widgetCode == getWidgetCategory()
        }.takeIf { it >= 0 } ?: 0
        selectStyle(index)
        trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    /**
     * Every event carries the current vipHint, tipText and widgetCode, so events reflect the style
     * selected at the time of the call.
     */
    private fun trackEvent(action: String, recordName: String = StringCipher.decrypt(""), source: String = "",
                           positionName: String = "",
                           url: String = StringCipher.decrypt("")) {
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), url, action,
                recordName, source, vipHint,
                tipText = tipText, positionName = positionName, widgetCode = widgetCode))
    }

    private fun updateCloseVisibility() {
        // The reset button is shown only while AirpodsManager reports a stored config.
        val exist = AirpodsManager.instance.hasConfig()
        tvClose.visibility = if (exist) View.VISIBLE else View.GONE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to the existing instance reloads only the stored config; the
        // presenter does not reload the style list.
        loadConfig()
    }

    override fun initListeners() {
        super.initListeners()
        // The progress dialog must be shown before loadData, because both presenter callbacks
        // dismiss it.
        UserSessionManager.showProgressDialog(activity = this)
        presenter.loadData()
    }

    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.activity_airpods_main
    }

    override fun showPermissionDialog(requestCode: Int) {
        // The dialog gets the tip, code and hint computed by the last selectStyle call.
        val dialog = AirpodsPermissionDialog(this, tipText, widgetCode, vipHint,
            object : Callback2<Int> {
                override fun call(result: Int) {
                    val num = (result as Number).toInt()
                    // Only result 0 saves the config; any other result closes the flow without
                    // changes.
                    if (num == 0) {
                        saveConfig()
                    }
                }
            })
        DialogHelper.Builder(this)
            .asCustom(dialog)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from saved state: restart the app from the launcher.
        if (savedInstanceState != null) {
            // Clears the whole activity stack, this screen included, before starting the launcher
            // with a boolean extra.
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), true)
            startActivity(intent)
        }
    }
}
