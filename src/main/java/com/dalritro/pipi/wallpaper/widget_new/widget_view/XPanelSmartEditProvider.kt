/*
 * Drives the editing preview for the XPanel Smart widget, keeping one lazily loaded config and a
 * single XPanelSmartView found in a fixed layout. initWidget locates that view, then replays the
 * avatar, text, text color, background color and alpha from the config, and finally shows the
 * current battery level. The style setters call the base EditProvider first, then store the value
 * in the config, then update the view. Where a choice is disabled or cannot be applied, they fall
 * back to values from a freshly built default config. On pause an event is reported that depends
 * on the avatar type and carries the entered text, and getWidgetCode serializes the config as
 * JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageBgSetter
import unnamed.StringDecoder
import unnamed.WidgetEditData

/**
 * XPanel Smart 编辑提供者 — 负责配置管理与编辑项逻辑：
 * - 自定义头像
 * - 自定义文字显示
 * - 背景颜色选择
 * - 文字颜色选择
 * - 透明度调节
 */
class XPanelSmartEditProvider(editData: WidgetEditData) :
    EditProvider(editData) {

    /**
     * Built once; when no stored config exists, createDefault supplies one, and every edit then
     * changes this instance.
     */
    private val config: XPanelSmartConfig by lazy {
        configHost.getConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.createDefault()
    }

    /**
     * Stays null until initWidget runs. Every use goes through ?., so calls made earlier only
     * change the config and draw nothing.
     */
    var smartView: XPanelSmartView? = null

    override fun getLayoutResIdForName(name: String): Int {
        // Every widget name uses the same 42 layout.
        return R.layout.view_widget_xpanel_smart_42_1
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initWidget(context: Context) {
        // Must come before refreshLayout and applyChanges, because both of them write through
        // smartView.
        smartView = requireRootView().findViewById(R.id.smartView)
        refreshLayout()
        applyChanges()
        setTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)

        // The battery level is read once here, and nothing in this class refreshes it afterward.
        val batteryData = NewAppWidgetManager.getMonitorState()
        smartView?.setBattery(batteryData.batteryLevel)
    }

    override fun refreshLayout() {
        super.refreshLayout()
        val bean = config.avatar.customAvatarBean
        smartView?.setAvatar(bean)
    }

    override fun onPause() {
        super.onPause()
        // 按头像类型区分上报值
        val clickType = when (config.avatar.customAvatarBean.resName) {
            CustomAvatarEnum.Default.resName -> {
                StringDecoder.decrypt("")
            }

            else -> {
                if (config.avatar.customAvatarBean.itemType == -1) {
                    StringDecoder.decrypt("")
                } else if (config.avatar.customAvatarBean.itemType == 0) {
                    StringDecoder.decrypt("")
                } else {
                    StringDecoder.decrypt("")
                }
            }
        }
        val text = config.text.text
        EventTracker.trackEvent(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(
                window = StringDecoder.decrypt(""),
                page = StringDecoder.decrypt(""),
                category = StringDecoder.decrypt(""),
                objectName = StringDecoder.decrypt(""),
                clickType = clickType,
                activityId = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                objectId = text,
                nowWidgetId = configHost.widgetCode,
            )
        )
    }

    override fun setBackgroundAlpha(i: Int) {
        super.setBackgroundAlpha(i)
        config.alpha = i
        val rootView = requireRootView()
        // The bg id comes from the com.galvafen.xybz R class, not from this app's R.
        val backgroundView = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        ImageBgSetter.setAlpha(
            backgroundView,
            config.alpha
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        config.backgroundColor = choose
        val rootView = requireRootView()
        val backgroundView = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        val defaultConfig = XPanelSmartConfig.createDefault()
        // BackgroundSetter receives a fallback lambda that shows the default config's background
        // resource instead of the chosen color.
        BackgroundSetter.setBackground(
            requireRootView().context,
            backgroundView, config.backgroundColor, {
                backgroundView.setImageResource(defaultConfig.backgroundColor.resId)
            })
    }

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        config.textColor = bean
        val defaultConfig = XPanelSmartConfig.createDefault()
        // A disabled ColorBean shows the default text color, but the config still keeps the
        // disabled bean.
        if (bean.disable) smartView?.setTextColor(defaultConfig.textColor.color) else
            smartView?.setTextColor(bean.color)
    }

    override fun applyChanges() {
        super.applyChanges()
        // Pushes the current config text into the view. initWidget calls this after refreshLayout
        // so that the text appears at startup.
        smartView?.setText(config.text.text)
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    override fun getCustomAvatarList(): ArrayList<CustomAvatarBean> {
        // The list holds itemType -1, then 0, then one itemType 1 entry for each CustomAvatarEnum
        // value in declaration order. With three enum values, for example, it has five entries.
        val avatarList = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        CustomAvatarEnum.values().forEach {
            avatarList.add(
                CustomAvatarBean(
                    resName = it.resName,
                    resId = it.resId,
                    itemType = 1
                )
            )
        }
        return avatarList
    }
}
