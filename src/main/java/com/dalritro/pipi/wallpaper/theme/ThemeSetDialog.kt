/*
 * A bottom popup for one theme that offers three actions: set the wallpaper, set icons or set
 * widgets. Each button tap first records a tracking event tagged with the theme id, then acts. The
 * wallpaper button reports 100 through the callback. The icon and widget buttons open
 * ThemeSetIconAndWidgetDialog. The popup also records an event each time it is shown and reports 0
 * through the callback on every dismissal.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_theme_set.view.*
import unnamed.Callback2
import unnamed.DialogActions
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 主题设置弹窗，提供设置壁纸、图标与小组件的入口
 */
class ThemeSetDialog(
    activity: AppCompatActivity,
    bean: ThemeBean,
    callBack: Callback2<Int>
) : BaseBottomPopupView(activity), DialogActions {
    /**
     * The activity is kept as the context for building the nested icon and widget dialogs.
     */
    var mContext: AppCompatActivity = activity
    var themeBean: ThemeBean = bean
    /**
     * The caller receives 100 for a wallpaper request and 0 whenever the popup closes.
     */
    var customCallBack: Callback2<Int> = callBack

    override fun getImplLayoutId() = R.layout.dialog_theme_set

    /**
     * Runs the DialogActions implementation of execute.
     */
    override fun execute() {
        super<DialogActions>.execute()
    }

    override fun bindClickListeners() {
        close.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    themeId = themeBean.id.toString()
                )
            )
            // Dismissing leads to onDismiss, so closing here also sends 0 to the caller.
            dismiss()
        }
        tvSetWallpaper.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    themeId = themeBean.id.toString()
                )
            )
            // The popup is not dismissed here, so the caller decides what happens after the
            // wallpaper request.
            customCallBack.call(100)
        }
        tvSetIcon.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    themeId = themeBean.id.toString()
                )
            )
            // The nested dialog is opened without dismissing this popup and can be closed with the
            // back key.
            DialogHelper.Builder(mContext)
                .dismissOnBackPressed(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean))
                .show()
        }
        tvSetWidget.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    themeId = themeBean.id.toString()
                )
            )
            DialogHelper.Builder(mContext)
                .dismissOnBackPressed(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean, 1))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // bindClickListeners runs after initViews, so any view setup finishes before listeners are
        // attached.
        initViews()
        initData()
        bindClickListeners()
        initOptions()
    }

    override fun onShow() {
        super.onShow()
        // This runs on every show, not only when the popup is first created.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),
                StringCipher.decode(""),
                actionType = StringCipher.decode(""),
                themeId = themeBean.id.toString()
            )
        )
    }

    /**
     * 为 true 时把设置壁纸按钮置为不可点击，并更换文字与样式
     */
    public fun applyWallpaperButtonState(setAll: Boolean) {
        // Passing false leaves the button as it is, and nothing here restores a disabled button.
        if (setAll) {
            // The safe call skips the update if the view lookup returns null.
            tvSetWallpaper?.apply {
                isClickable = false
                text = StringCipher.decode("")
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(StringCipher.decode("")))
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Every dismissal reports 0, whatever closed the popup.
        customCallBack.call(0)
    }

    /**
     * These hooks are empty, so the calls in onCreate do nothing beyond bindClickListeners.
     */
    override fun initViews() {}
    override fun initData() {}
    override fun initOptions() {}
}
