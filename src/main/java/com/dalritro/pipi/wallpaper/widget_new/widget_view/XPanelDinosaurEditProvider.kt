/*
 * Drives editing of the dinosaur panel widget by keeping one XPanelConfig and mirroring every text
 * color, background color and alpha change into both that config and the preview, through
 * XPanelDinosaurLogic. initWidget needs rootView in place: it gathers text views, refreshes the
 * view, then replays the stored values through the same setters. getWidgetCode returns the config
 * as JSON, so it reflects every edit made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.EditProvider
import unnamed.WidgetEditData

/**
 * @description XPanelDinosaurEditProvider 恐龙小组件编辑供应器
 */
class XPanelDinosaurEditProvider(
	editData: WidgetEditData,
) : EditProvider(editData) {
	private val logic = XPanelDinosaurLogic()
	/**
	 * Runs on the first read of config: a config already held by configHost wins, and only when
	 * that returns null is a default built for the current widget code.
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
		super.setBackgroundAlpha(i)
		config.alpha = i
		logic.applyBackgroundAlpha(rootView, i)
	}

	override fun getEditConfigs(): List<EditConfig> {
		return listOf(
			EditConfig.TextColor(config.textColor),
			EditConfig.BackgroundColor(config.backgroundColor),
			EditConfig.Alpha(config.alpha),
		)
	}

	override fun initWidget(context: Context) {
		// Text views are gathered before any color is applied, since the later updateTextColor
		// call is given no root view.
		logic.collectTextViews(rootView)
		logic.refresh(rootView, configHost)
		setTextColor(config.textColor)
		setColorChoose(config.backgroundColor)
		setBackgroundAlpha(config.alpha)
	}

	/**
	 * Only the 42 and 44 codes have their own layouts; any other name, the 22 size included, falls
	 * back to the 22 layout.
	 */
	override fun getLayoutResIdForName(name: String): Int = when (name) {
		WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
		WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
		else -> R.layout.view_widget_xpanel_dinosaur_22_1
	}

	override fun setColorChoose(choose: BackgroundColorChoose) {
		config.backgroundColor = choose
		logic.updateBackgroundColor(rootView, choose, configHost)
	}


	/**
	 * Reports every feature code as supported.
	 */
	override fun supportsFeature(featureCode: String): Boolean {
		return true
	}

}
