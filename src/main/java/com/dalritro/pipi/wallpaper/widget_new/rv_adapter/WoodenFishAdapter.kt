/*
 * Renders a wooden-fish widget and handles taps on it. onRefresh caches the Context, and every
 * other path returns early until that has happened. Tapping the widget in manual mode sends a
 * TAP_ACTION broadcast, which handleIntent passes to handleTap; that method plays a sound, redraws
 * the widget with a one-shot strike and a text child, and fires an effect every tenth tap. In auto
 * mode a TimerTicker calls onTimerTick instead, which redraws the same way. refreshWidget starts
 * or stops that timer to match the config, and onStop stops it and releases the player.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import unnamed.BackgroundSetter
import unnamed.DeviceStatusMessage
import unnamed.EventUtils
import unnamed.StringDecoder
import unnamed.TimerTicker
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings
import unnamed.WoodenFishSoundPlayer
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 木鱼
 */
class WoodenFishAdapter(widgetId: Int, widgetInfo: WidgetInfo) :
    WidgetRenderer2(widgetId, widgetInfo) {

    companion object {
        /**
         * Used both as the action on the root-click broadcast and as the value handleIntent
         * matches, so the sender and the receiver cannot drift apart.
         */
        @JvmField
        val TAP_ACTION = StringDecoder.decrypt("")
    }

    // 敲击计数，每 10 次归零
    private var tapCount = 0

    // 定时器
    private val timer = TimerTicker(object : TimerTicker.TickListener {
        override fun onTick() {
            onTimerTick()
        }
    })

    // 缓存 Context（onRefresh 时赋值）
    private var appContext: Context? = null

    // 敲击音效播放器
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }

    /**
     * The other three paths in this class do nothing until this override has stored a Context.
     */
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        settings: WidgetSettings,
        widgetInfo: WidgetInfo
    ) {
        appContext = context
        refreshWidget()
    }

    /**
     * Reading the lazy player here creates it if it has not been used yet, then releases it
     * straight away.
     */
    override fun onStop() {
        stopTimer()
        woodenFishPlayer.release()
    }

    /**
     * Any action other than TAP_ACTION is ignored.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        when (intent.action) {
            TAP_ACTION -> {
                handleTap()
            }

        }
    }

    /**
     * Runs on the main thread through EventBus. The widget is redrawn once for every matching
     * entry in changeList, so a name that appears twice causes two redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        for (fieldName in message.changeList) {
            if (fieldName == StringDecoder.decrypt("")) {
                refreshWidget()
            }
        }
    }

    /**
     * 处理点击
     */
    private fun handleTap() {
        val c = appContext ?: return
        // A stored config wins. Otherwise one is built from the type code. defaultConfig is always
        // built so that its colors can stand in when the custom ones are disabled.
        val config = setting.getConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForCode(setting.typeCode)
        val defaultConfig = WoodenFishConfig.createForCode(setting.typeCode)

        // 播放音效
        val soundName = config.sound
        // Finds the enum entry by soundName. If no entry matches, the tap is silent and the method
        // carries on.
        WoodenFishSound.values().firstOrNull { it.soundName == soundName.soundName }?.let { item ->
            woodenFishPlayer.play(c, item)
        }
        // In auto mode a tap only plays the sound. Drawing and recording clicks are left to the
        // timer.
        if (config.autoClick.auto){
            // 自动敲击
            return
        }

        updateWidget(c,config,defaultConfig)

        // 每敲击 10 次触发一次特效
        if (++tapCount == 10) {
            tapCount = 0

            val effectName = config.specialEffects.effectName
            // When there is no effect name, the count still resets but nothing is shown.
            if (effectName.isEmpty())
                return

            EventUtils.showSpecialEffects(c, effectName)
        }

    }

    /**
     * 刷新 Widget
     */
    private fun refreshWidget() {
        val c = appContext ?: return
        val config = setting.getConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForCode(setting.typeCode)
        val defaultConfig = WoodenFishConfig.createForCode(setting.typeCode)

        val views = buildRemoteViews(c, config,defaultConfig)
        // Replaces the whole widget, which clears any strike or text children added earlier by
        // updateWidget.
        AppWidgetManager.getInstance(c).updateAppWidget(widgetId, views)

        // The timer follows the current config on every refresh, so switching autoClick takes
        // effect at the next refresh.
        if (config.autoClick.auto) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    /**
     * 定时器回调
     */
    private fun onTimerTick() {
        // The config is read again on each tick, so a switch to manual stops the strikes even
        // before the timer is stopped.
        val c = appContext ?: return
        val config = setting.getConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForCode(setting.typeCode)
        val defaultConfig = WoodenFishConfig.createForCode(setting.typeCode)

        if (config.autoClick.auto) {

            updateWidget(c,config,defaultConfig)

        }
    }


    /**
     * 构建 RemoteViews
     */
    private fun buildRemoteViews(c: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig): RemoteViews {

        // The else branch covers the 22 wooden-fish type and any code that is not listed.
        var views: RemoteViews = createRemoteViews(c,
            when (setting.typeCode) {
                WidgetType.Creativity_WoodenFish2_22.code -> {
                    R.layout.layout_widget_wooden_fish2_22_1
                }

                WidgetType.Creativity_WoodenFish2_42.code -> {
                    R.layout.layout_widget_wooden_fish2_42_1
                }

                WidgetType.Creativity_WoodenFish_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_1
                }

                else -> {
                    R.layout.layout_widget_wooden_fish_22_1
                }
            }
        )

        // 配置背景颜色
        val createView = LayoutInflater.from(c).inflate(
            if(setting.typeCode == WidgetType.Creativity_WoodenFish_42.code) { R.layout.layout_widget_custom_remote_temple_42 }
            else { R.layout.layout_widget_custom_remote_temple_22 },
            null
        )
        // The background is painted onto an ordinary inflated view. If BackgroundSetter calls the
        // fallback, that view gets defaultConfig's color, parsed with Color.parseColor.
        BackgroundSetter.setBackground(
            c,
            createView.findViewById(R.id.bg),
            config.backgroundColor,
            fallback = {
                createView.findViewById<ImageView>(R.id.bg).setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
            }
        )
        // The view is turned into a bitmap sized by the first two entries of the widget size, and
        // that bitmap is shown in ivBg.
        WidgetHelper.getWidgetSize(c, setting).let {
            views.setImageViewBitmap(
                com.galvafen.xybz.R.id.ivBg,
                WidgetHelper.createBitmapFromView(createView, it[0], it[1])
            )
        }

        // Shows a fixed prefix followed by the day's tap count from EventUtils.
        views.setTextViewText(R.id.tvTodayClick, "${StringDecoder.decrypt("")}${EventUtils.tapCountDay}")
        // When textColor.disable is true, the default color is used in place of the custom one.
        views.setTextColor(R.id.tvTodayClick, if(config.textColor.disable) defaultConfig.textColor.color else config.textColor.color)

        // Request codes are offset by widgetId, so each widget keeps its own PendingIntent under
        // FLAG_UPDATE_CURRENT. The +2000 here and the +1000 below keep the two kinds apart.
        views.setOnClickPendingIntent(
            R.id.ivEnlarge,
            PendingIntent.getActivity(
                c,
                widgetId + 2000,
                WoodenFishTappingAct.createIntent(
                    c,
                    config.clickText.text,
                    setting.typeCode,
                    config.sound.soundName
                ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 非自动模式下，绑定点击事件
        if (!config.autoClick.auto) {
            // In auto mode the root gets no click intent, so taps on it send no broadcast.
            views.setOnClickPendingIntent(
                com.galvafen.xybz.R.id.rootView,
                PendingIntent.getBroadcast(
                    c,
                    widgetId + 1000,
                    Intent(c, AppWidget22Provider::class.java).apply {
                        // Puts this widget's id into the broadcast.
                        putExtra(StringDecoder.decrypt(""), widgetId)
                        action = TAP_ACTION
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        return views
    }



    /**
     * Records a click, rebuilds the full views, and then adds fresh strike and text children.
     * Clearing both containers first means each update holds at most one of each.
     */
    private fun updateWidget(c: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig) {
        EventUtils.recordClick()
        val views = buildRemoteViews(c, config,defaultConfig)


        // 动画
        views.removeAllViews(R.id.flWoodenFishContainer)
        views.removeAllViews(R.id.flWoodenFishTextContainer)
        views.addView(R.id.flWoodenFishContainer,
            createRemoteViews(c, when (setting.typeCode) {
                WidgetType.Creativity_WoodenFish2_22.code -> {
                    R.layout.layout_widget_wooden_fish2_22_kick_once
                }
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    R.layout.layout_widget_wooden_fish2_42_kick_once
                }
                WidgetType.Creativity_WoodenFish_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_kick_once
                }
                else -> {
                    R.layout.layout_widget_wooden_fish_22_kick_once
                }
            })
        )
        // Both 42 types share one text layout, and every other type uses the 22 text layout.
        val viewText = createRemoteViews(c, if (setting.typeCode == WidgetType.Creativity_WoodenFish_42.code
            || setting.typeCode == WidgetType.Creativity_WoodenFish2_42.code) {
            R.layout.layout_widget_wooden_fish_42_text_once
        } else {
            R.layout.layout_widget_wooden_fish_22_text_once
        })
        viewText.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        viewText.setTextColor(R.id.tvWoodenFishText, if(config.textColor.disable) defaultConfig.textColor.color else config.textColor.color)
        views.addView(R.id.flWoodenFishTextContainer, viewText)
        // Sends the full views together with the new children in a single update.
        AppWidgetManager.getInstance(c).updateAppWidget(widgetId, views)
    }

    private fun startTimer() {
        timer.start()
    }

    private fun stopTimer() {
        timer.stop()
    }

}
