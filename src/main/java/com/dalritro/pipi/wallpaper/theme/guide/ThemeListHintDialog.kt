/*
 * Full-screen popup that previews a single ThemeBean and lets the user jump to its detail screen.
 * onCreate first fills the views from the bean, then wires the click handlers and sets a
 * PreferenceFlags flag. A tap on the outer layout just closes the popup. A tap on the theme
 * container reports an event, starts ThemeDetailAct with the theme id, and then closes. Back
 * presses are also reported before the default handling runs. trackEvent is the single route to
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PreferenceFlags
import unnamed.StringCipher

/**
 * 主题列表引导对话框
 * 显示特定主题的详细信息和交互选项
 */
class ThemeListHintDialog(
    var mContext: Context,
    val item: ThemeBean
) : BaseFullScreenPopupView(mContext) {

    /**
     * Views are bound before listeners are attached, and markTipShown fires on every creation
     * regardless of what the user does next.
     */
    override fun onCreate() {
        super.onCreate()
        bindData()
        initializeClickListeners()
        PreferenceFlags.markTipShown()
    }

    /**
     * The event is sent before delegating. Whatever the base class returns is passed through
     * unchanged.
     */
    override fun onBackPressed(): Boolean {
        trackEvent(
            eventName = StringCipher.decrypt(""),
            eventParam = StringCipher.decrypt("")
        )
        return super.onBackPressed()
    }

    /**
     * 初始化点击监听器
     */
    private fun initializeClickListeners() {
        // 事件上报
        trackEvent(
            eventName = "",
            eventParam = StringCipher.decrypt("")
        )

        // 对话框整体点击监听
        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener { view ->
            onDialogClick(view)
        }

        // 主题容器点击监听
        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener { view ->
            onThemeClick(view)
        }
    }

    /**
     * 绑定数据到UI
     */
    private fun bindData() {
        // 加载封面图片
        Glide.with(context)
            .load(item.coverImg)
            .into(findViewById<ImageView>(R.id.imgCover))

        // 加载作者头像
        item.author?.let {
            // The inner it is headUrl, not the author. The avatar is loaded only when both author
            // and headUrl are non-null; otherwise Glide is never called and no placeholder is
            // applied.
            it.headUrl?.let {
                Glide.with(context)
                    .load(it)
                    .placeholder(R.drawable.place_holder_c12)
                    .into(findViewById<CircleImageView>(R.id.imgAuthor))
            }
        }

        // 设置主题名称
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        
        // 设置作者名称
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        
        // 设置使用信息
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""

        // 设置VIP标识
        if (item.vipFeatures == 1) {
            // Only a vipFeatures value of exactly 1 shows the logo. Any other value hides it with
            // GONE, which removes it from layout.
            findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    /**
     * 对话框点击处理
     */
    private fun onDialogClick(view: View) {
        // Closes without reporting an event and without navigating.
        dismiss()
    }

    /**
     * 主题容器点击处理
     */
    private fun onThemeClick(view: View) {
        trackEvent(
            eventName = StringCipher.decrypt(""),
            eventParam = StringCipher.decrypt("")
        )
        
        // The id travels as its toString() text, under the key that ThemeDetailAct.launcher
        // provides.
        val intent = Intent(mContext, ThemeDetailAct::class.java)
        intent.putExtra(ThemeDetailAct.launcher.themeIdKey(), item.id.toString())
        mContext.startActivity(intent)
        // The popup is dismissed only after startActivity has been called.
        dismiss()
    }

    /**
     * 统一的事件上报方法
     */
    private fun trackEvent(
        eventName: String,
        eventParam: String
    ) {
        // Sends one report. Its parameters are two fixed decrypted values followed by the caller's
        // eventName and eventParam.
        EventTracker.report(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventName,
                eventParam
            )
        )
    }

    /**
     * Layout the full-screen base popup inflates for this dialog.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_list_hint_guide
    }
}
