/*
 * Shares intent parsing and add-button badge logic among widget screens. parseIntent fills the
 * title, category and source from extras, once in initViews and again on each onNewIntent, and
 * falls back to getDefaultCategory or an empty string. Subclasses read and change these fields
 * through the getters and setters. updateButtonIcon chooses the badge for an AddWidgetButton from
 * the user's VIP state and the item's vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.StringCipher
import unnamed.UserSessionManager

abstract class BaseWidgetActivity : BaseActivity() {

    private var widgetTitle: String = ""
    private var widgetCategory: String = ""
    private var widgetSource: String = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val act = intent ?: return
        parseIntent(act)
    }

    fun getWidgetTitle(): String {
        return this.widgetTitle
    }

    fun setWidgetTitle(title: String) {
        this.widgetTitle = title
    }

    fun setWidgetCategory(category: String) {
        this.widgetCategory = category
    }

    fun getWidgetCategory(): String {
        return this.widgetCategory
    }

    fun setWidgetSource(source: String) {
        this.widgetSource = source
    }

    fun getWidgetSource(): String {
        return this.widgetSource
    }

    /**
     * Subclasses override this to supply the category that is used when the intent has no category
     * extra.
     */
    open fun getDefaultCategory(): String {
        return "";
    }


    /**
     * Each call overwrites all three fields, so an intent that lacks an extra resets that field to
     * its fallback instead of keeping the previous value.
     */
    fun parseIntent(intent: Intent) {
        widgetCategory = intent.getStringExtra(EXTRA_CATEGORY) ?: getDefaultCategory()
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        widgetSource = intent.getStringExtra(EXTRA_SOURCE) ?: ""
    }

    override fun initViews() {
        super.initViews()

        // Parses the launch intent here; later intents arrive through onNewIntent.
        parseIntent(intent)
    }

    /**
     *  根据会员状态设置小组件按钮上的角标
     */
    fun updateButtonIcon(item: WidgetInfoBean, widgetAddButton: AddWidgetButton) {

        // Branches are checked in order and the first match wins. Any VIP hides the badge.
        // Otherwise an available NewAppWidgetManager with vipStatus 0 shows the play icon, and
        // vipStatus 1 with canShowPromo false shows the VIP icon. For example, a non-VIP user with
        // vipStatus 1 and canShowPromo true reaches the last branch.
        val temper = UserSessionManager
        if (temper.hasAnyVip()) {
            widgetAddButton.setIconVisible(View.GONE)
        }
        else if (NewAppWidgetManager.isAvailable() && item.vipStatus == 0) {

            widgetAddButton.setIconVisible(View.VISIBLE)
            widgetAddButton.setIcon(R.mipmap.icon_play_widget_detail)
        }
        else if (item.vipStatus == 1 && !temper.canShowPromo()) {

            widgetAddButton.setIconVisible(View.VISIBLE)
            widgetAddButton.setIcon(R.mipmap.icon_vip_widget_detail)
        }
        else {
            // Every branch sets visibility, so a badge shown for an earlier item is hidden again
            // here.
            widgetAddButton.setIconVisible(View.GONE)
        }
    }

    companion object {

        /**
         * This class reads only the title, category and source keys.
         */
        @JvmField
        val EXTRA_TITLE: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_CATEGORY: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_SOURCE: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_ID: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_SIZE: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_COLOR: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_LAYOUT: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_PAGE: String = StringCipher.decrypt("")
        @JvmField
        val EXTRA_STYLE: String = StringCipher.decrypt("")
    }
}
