/*
 * Drives editing of the iOS-style panel widgets, where the Apple Watch dial keeps an
 * XPanelAppleWatchConfig with an avatar and the other codes keep an XPanelConfig. Setters call the
 * base class, store the value in config, then let XPanelIOSStyleLogic redraw rootView. initWidget
 * refreshes all views, redraws the dial avatar only for the Apple Watch, then replays background
 * color, alpha and text color. When the edit screen pauses, the Apple Watch variant reports which
 * avatar type was chosen.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditData

/**
 * @description XPanelIOSStyleEditProvider 苹果风格编辑供应器
 */
class XPanelIOSStyleEditProvider(
	editData: WidgetEditData,
) : EditProvider(editData) {
	private val logic = XPanelIOSStyleLogic()
	/**
	 * The widget code picks the config class on first access; a missing Apple Watch config becomes
	 * a fresh XPanelAppleWatchConfig, while any other code gets a default built for that code.
	 */
	private val configLazy = lazy {
		if (configHost.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code) {
			configHost.getConfig(XPanelAppleWatchConfig::class.java)
				?: XPanelAppleWatchConfig()
		} else {
			configHost.getConfig(XPanelConfig::class.java)
				?: XPanelConfig.createForWidgetType(configHost.widgetCode)
		}
	}

	private val config by configLazy

	/**
	 * Starts with two fixed entries of item type -1 and 0, then adds one type 1 entry per
	 * AppWatchEnum value except Default, in enum order; with Default plus three other values the
	 * list holds five items.
	 */
	override fun getCustomAvatarList(): ArrayList<CustomAvatarBean> {
		val customAvatarBeanList =
			arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
		for (value in AppWatchEnum.entries.toTypedArray()) {
			if (value == AppWatchEnum.Default) {
				continue
			}
			val resName = value.resName
			val resId = value.resId
			customAvatarBeanList.add(CustomAvatarBean(resId = resId, itemType = 1, resName = resName))
		}
		return customAvatarBeanList
	}

	// 当前配置序列化后的 JSON
	override fun getWidgetCode(): String {
		return GsonUtils.toJson(config)
	}


	override fun refreshLayout() {
		super.refreshLayout()
		// Draws the dial avatar from the current config after the base layout refresh.
		logic.updateDialAvatar(rootView, config, configHost)
	}

	override fun setTextColor(bean: ColorBean) {
		super.setTextColor(bean)
		config.textColor = bean
		logic.updateTextColor(rootView, bean, configHost)
	}

	override fun setBackgroundAlpha(i: Int) {
		super.setBackgroundAlpha(i)
		config.alpha = i
		logic.setBackgroundStyle(rootView, i)
	}

	override fun getEditConfigs(): List<EditConfig> {
		// The avatar is offered only when both the code is the Apple Watch and the config really
		// is XPanelAppleWatchConfig, which keeps the cast safe; it is listed first.
		return if (configHost.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
			listOf(
				(config as XPanelAppleWatchConfig).avatar, EditConfig.BackgroundColor(config.backgroundColor),
				EditConfig.Alpha(config.alpha), EditConfig.TextColor(config.textColor)
			)
		} else {
			listOf(
				EditConfig.BackgroundColor(config.backgroundColor),
				EditConfig.Alpha(config.alpha), EditConfig.TextColor(config.textColor)
			)
		}
	}

	override fun initWidget(context: Context) {
		logic.collectTextViews(rootView)
		logic.refreshAll(rootView, configHost)

		// Only the Apple Watch dial has an avatar to draw, so other codes skip the layout refresh.
		if (configHost.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code) {
			refreshLayout()
		}
		setColorChoose(config.backgroundColor)
		setBackgroundAlpha(config.alpha)
		setTextColor(config.textColor)
	}

	/**
	 * The Apple Watch code gets its own preview layout; the 42 color code and every other name
	 * share the color 42 layout.
	 */
	override fun getLayoutResIdForName(name: String): Int = when (name) {
		WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
		WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview

		else -> R.layout.view_widget_xpanel_color_42_1
	}

	override fun onPause() {
		super.onPause()
		// The same code and type check guards the cast; item type 0 and 1 have their own branches,
		// and anything else, such as the -1 entry, takes the else branch.
		if (configHost.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
			// 按所选头像类型上报埋点
			val avatarType = when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
				0 -> StringDecoder.decode("")
				1 -> StringDecoder.decode("")
				else -> StringDecoder.decode("")
			}
			EventTracker.track(
				StringDecoder.decode(""), EventTracker.buildEvent(
					page = StringDecoder.decode(""), module = StringDecoder.decode(""),
					component = StringDecoder.decode(""), button = StringDecoder.decode(""),
					heart_type = avatarType, vip_from = WidgetDetailAct.currentState?.unlockWay ?: "",
					widget_id = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
					widget_name = configHost.widgetCode
				)
			)
		}
	}

	override fun setColorChoose(choose: BackgroundColorChoose) {
		super.setColorChoose(choose)
		config.backgroundColor = choose
		logic.updateBackgroundColor(rootView, choose, configHost)
	}
}
