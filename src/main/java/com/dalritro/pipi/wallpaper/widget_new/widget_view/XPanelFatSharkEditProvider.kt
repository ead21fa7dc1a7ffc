/*
 * Drives editing of the fat shark panel widget around a single XPanelConfig. Each setter first
 * writes its value into the config and then has XPanelFatSharkLogic redraw the preview, so what is
 * saved and what is shown stay the same. initWidget collects text views, runs a full view update,
 * then replays text color, background color and alpha from the config. getWidgetCode serializes
 * that config to JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.EditProvider
import unnamed.WidgetEditData

/**
 * @description XPanelFatSharkEditProvider 胖鲨鱼小组件编辑供应器
 */
class XPanelFatSharkEditProvider(
	editData: WidgetEditData,
) : EditProvider(editData) {
	private val logic = XPanelFatSharkLogic()
	/**
	 * Built lazily on first access: a stored config from configHost is used when present;
	 * otherwise a default is made for configHost.widgetCode.
	 */
	private val configLazy = lazy {
		configHost.getConfig(XPanelConfig::class.java)
			?: XPanelConfig.createForWidgetType(configHost.widgetCode)
	}

	private val config by configLazy

	// 当前配置序列化后的 JSON
	override fun getWidgetCode(): String {
		return GsonUtils.toJson(config)
	}


	override fun setTextColor(bean: ColorBean) {
		config.textColor = bean
		logic.updateTextColor(bean, configHost)
	}

	override fun setBackgroundAlpha(i: Int) {
		// The base class sees the new alpha before the config stores it and the logic applies it
		// to rootView.
		super.setBackgroundAlpha(i)
		config.alpha = i
		logic.setBackgroundAlpha(rootView, i)
	}

	override fun getEditConfigs(): List<EditConfig> {
		return listOf(
			EditConfig.TextColor(config.textColor),
			EditConfig.BackgroundColor(config.backgroundColor),
			EditConfig.Alpha(config.alpha),
		)
	}

	override fun initWidget(context: Context) {
		logic.collectTextViews(rootView)
		// The full update runs before the stored values are replayed, so the replayed colors and
		// alpha are applied last and win.
		logic.updateView(rootView, configHost)
		setTextColor(config.textColor)
		setColorChoose(config.backgroundColor)
		setBackgroundAlpha(config.alpha)
	}

	/**
	 * Each size maps to a preview layout; an unknown name gets the 22 preview instead of failing.
	 */
	override fun getLayoutResIdForName(name: String): Int = when (name) {
		WidgetType.XPanel_Fat_Shark_42.code ->
			R.layout.view_widget_xpanel_fat_shark_42_1_preview

		WidgetType.XPanel_Fat_Shark_44.code ->
			R.layout.view_widget_xpanel_fat_shark_44_1_preview

		else ->
			R.layout.view_widget_xpanel_fat_shark_22_1_preview
	}

	override fun setColorChoose(choose: BackgroundColorChoose) {
		config.backgroundColor = choose
		logic.updateBackgroundColor(rootView, choose, configHost)
	}


	/**
	 * Every feature code is treated as supported.
	 */
	override fun supportsFeature(featureCode: String): Boolean {
		return true
	}


}
