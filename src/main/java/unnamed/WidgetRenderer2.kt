/*
 * Turns a saved widget's edit data into a live renderer and gives that renderer a shared lifecycle
 * for the home-screen widget with the given id. WidgetAdapterFactory.createAdapter reads the
 * data's code and builds the matching subclass, and falls back to SizedLayoutWidget for any code
 * it does not list. A caller then runs start, which registers with the default EventBus when
 * enabled and calls onStart, and later stop, which unregisters and calls onStop. Between those,
 * refresh stores the newest WidgetEditData in setting and then hands off to the subclass's
 * onRefresh, which can build RemoteViews with createRemoteViews and send them through pushViews.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 小组件适配器基类
 * 提供通用的视图创建和管理逻辑
 * 支持EventBus注册/注销功能
 *
 * @param widgetId 小组件ID
 * @param setting 初始化设置
 * @param useEventBus 是否启用EventBus，默认为true
 */
abstract class WidgetRenderer2(
    val widgetId: Int,
    var setting: WidgetEditData,
    private val useEventBus: Boolean = true
) {

    /**
     * 刷新小组件内容，由子类实现
     */
    abstract fun onRefresh(context: Context, manager: AppWidgetManager, config: WidgetSettings, data: WidgetEditData)

    /**
     * 判断是否启用EventBus
     */
    val isEventBusEnabled: Boolean get() = useEventBus

    /**
     * 创建PendingIntent用于小组件点击事件
     */
    fun createPendingIntent(context: Context, widgetId: Int): PendingIntent {
        // The request code is offset from the widget id, so widget 7 gets 1007 and widget 8 gets
        // 1008. PendingIntent identity ignores extras, so with a shared request code,
        // FLAG_UPDATE_CURRENT would let one widget's intent overwrite another's. The intent uses
        // the widgetId parameter but the current setting property, so calling this after refresh
        // points the tap at the latest data. Apps targeting Android 12 or newer must state
        // mutability, which FLAG_IMMUTABLE does.
        return PendingIntent.getActivity(
            context,
            widgetId + 1000,
            WidgetDetailAct.buildIntent(
                context,
                widgetId,
                setting
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 处理广播事件
     */
    fun onReceive(context: Context, intent: Intent) {
        // Broadcasts go straight to handleIntent, which does nothing unless a subclass overrides
        // it.
        handleIntent(context, intent)
    }

    /**
     * 推送视图更新
     */
    fun pushViews(context: Context, view: RemoteViews) {
        // Uses this renderer's own widgetId, not a parameter. updateAppWidget replaces the
        // widget's whole layout rather than merging into it, so the view passed in must be fully
        // populated.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, view)
    }

    /**
     * 创建RemoteViews
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // layoutId must be a layout resource from the context's own package, because the widget
        // host looks the layout up in the package named here.
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * 启动小组件 - 初始化配置并开始监听
     */
    fun start() {
        // The default EventBus throws if the same object is registered twice or has no @Subscribe
        // methods. So start must not be called again before stop, and subclasses that keep
        // useEventBus true need at least one subscriber method.
        if (useEventBus) {
            EventBus.getDefault().register(this)
        }
        // 子类可重写此方法添加自定义启动逻辑
        onStart()
    }

    /**
     * 停止小组件 - 清理资源并停止监听
     */
    fun stop() {
        // The isRegistered check lets stop run without a prior start, or run twice, without
        // calling unregister on an object EventBus does not hold. onStop is still called every
        // time.
        if (useEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // 子类可重写此方法添加自定义停止逻辑
        onStop()
    }

    /**
     * 启动时调用，子类可重写
     */
    open fun onStart() {}

    /**
     * 停止时调用，子类可重写
     */
    open fun onStop() {}



    /**
     * 刷新小组件
     */
    fun refresh(
        context: Context,
        manager: AppWidgetManager,
        config: WidgetSettings,
        data: WidgetEditData
    ) {
        // setting is replaced before onRefresh runs, so anything the subclass calls during the
        // refresh, such as createPendingIntent, already builds from the new data.
        setting = data
        onRefresh(context, manager, config, data)
    }

    /**
     * 处理收到的Intent，子类可重写
     */
    open fun handleIntent(context: Context, intent: Intent) {
        // 子类可重写此方法
    }

    /**
     * 小组件适配器工厂
     * 根据小组件类型给出对应的适配器
     */
    object WidgetAdapterFactory {
        /**
         * 根据小组件类型创建对应的适配器
         *
         * @param context 上下文
         * @param config 布局配置
         * @param data 小组件编辑数据
         * @return 对应的小组件适配器
         */
        fun createAdapter(
            context: Context,
            config: WidgetSettings,
            data: WidgetEditData
        ): WidgetRenderer2 {
            // Branches are tested top to bottom by equality on data.code, and the first match
            // wins, so a code listed in two branches is handled only by the earlier one. Every
            // call builds a new renderer, since nothing is cached. Each renderer receives
            // config.config rather than the whole WidgetSettings.
            return when (data.code) {
                // Each of these first three branches builds a SizedLayoutWidget, the same type the
                // else branch returns for unlisted codes.
                StringDecoder.decode("") -> {
                    SizedLayoutWidget(config.config, data)
                }

                StringDecoder.decode("") -> {
                    SizedLayoutWidget(config.config, data)
                }

                StringDecoder.decode("") -> {
                    SizedLayoutWidget(config.config, data)
                }

                // X-Panel 相关工厂添加处
                WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> {
                    // X-Panel 宇航员主题小组件
                    XPanelAstronautAdapter(config.config, data)
                }

                // All three sizes of a theme share one adapter, which gets only config.config and
                // data, so any size-specific layout choice has to come from those two arguments.
                WidgetType.XPanel_Cool_22.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code -> {
                    // X-Panel 酷炫主题小组件
                    XPanelCoolAdapter(config.config, data)
                }

                // Six character themes, mixing sizes 12, 21 and 22, share XPanelCharacterAdapter.
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Panda.code,
                WidgetType.XPanel_Strange_Face.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> XPanelCharacterAdapter(config.config, data)

                // Clock_Dial_Simple is routed to the same dial adapter as the XPanel dial faces,
                // not to ClockSimpleAdapter.
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Clock_Dial_Simple.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code -> DialViewAdapter(config.config, data)

                // Only the 42 code of this theme is listed here.
                WidgetType.XPanel_Smart_42.code -> XPanelSmartAdapter(config.config, data)

                WidgetType.XPanel_Dinosaur_22.code,
                WidgetType.XPanel_Dinosaur_42.code,
                WidgetType.XPanel_Dinosaur_44.code -> DinosaurWidget(config.config, data)

                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> XPanelFatSharkAdapter(config.config, data)

                // An Apple colour panel and the Apple Watch dial share one adapter, even though
                // one is a panel and the other a dial face.
                WidgetType.XPanel_Apple_Color_42.code,
                WidgetType.XPanel_Dial_AppleWatch.code -> XPanelAppleAdapter(config.config, data)

                WidgetType.XPanel_Simple_Weather_22.code,
                WidgetType.XPanel_Simple_Weather_42.code -> XPanelSimpleWeatherAdapter(
                    config.config,
                    data
                )

                // Student and worker calendars go to separate classes, and each covers sizes 22
                // and 42.
                WidgetType.Calender_Student_22.code,
                WidgetType.Calender_Student_42.code -> CalendarStudentAdapter(config.config, data)

                WidgetType.Calendar_Worker_22.code,
                WidgetType.Calendar_Worker_42.code -> CalendarWorkerWidget(config.config, data)

                // Regular calendars use the numbered variants 1 and 2 instead of size suffixes.
                WidgetType.Calendar_Regular_1.code,
                WidgetType.Calendar_Regular_2.code -> CalendarRegularAdapter(config.config, data)

                WidgetType.Clock_Kulomi_22.code,
                WidgetType.Clock_Kulomi_42.code -> ClockKulomiAdapter(config.config, data)

                WidgetType.Clock_Simple_22.code,
                WidgetType.Clock_Simple_42.code,
                WidgetType.Clock_Simple_44.code -> ClockSimpleAdapter(config.config, data)

                WidgetType.Clock_Vitality_22.code,
                WidgetType.Clock_Vitality_42.code -> ClockVitalityAdapter(config.config, data)

                // Quick Start 相关工厂
                WidgetType.Quick_Start_Alipay_42.code,
                WidgetType.Quick_Start_WeChat_42.code,
                WidgetType.Quick_Start_Alipay_44.code,
                WidgetType.Quick_Start_WeChat_44.code,
                WidgetType.Quick_Start_WeChat_22.code,
                WidgetType.Quick_Start_Alipay_22.code -> QuickStartAppAdapter(config.config, data)

                // The bar layouts cover five sizes, including 12 and 21, which is more than the
                // grid group below.
                WidgetType.Quick_Start_Bar_12.code,
                WidgetType.Quick_Start_Bar_21.code,
                WidgetType.Quick_Start_Bar_22.code,
                WidgetType.Quick_Start_Bar_42.code,
                WidgetType.Quick_Start_Bar_44.code -> QuickStartBarAdapter(config.config, data)

                WidgetType.Quick_Start_Grid_22.code,
                WidgetType.Quick_Start_Grid_42.code,
                WidgetType.Quick_Start_Grid_44.code -> QuickStartGridAdapter(config.config, data)

                // 创意组件
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code -> CreativityFanAdapter(config.config, data)

                // Only the first record variant, at size 22, is mapped.
                WidgetType.Creativity_Record1_22.code -> CreativityRecordAdapter(
                    config.config,
                    data
                )

                WidgetType.Creativity_WoodenFish_22.code,
                WidgetType.Creativity_WoodenFish_42.code,
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> WoodenFishAdapter(
                    config.config,
                    data
                )

                // These spell codes and three Christmas picture codes go to RemoteTempleWidget,
                // while the other Christmas picture codes are sent to PictureCarouselWidget
                // further down.
                WidgetType.Creativity_Spell_Rich_22.code,
                WidgetType.Creativity_Spell_Taohua_22.code,
                WidgetType.Creativity_Spell_Pingan_22.code,
                WidgetType.Creativity_Spell_Haoyun_22.code,
                WidgetType.Creativity_Spell_Haoyun2_22.code,
                WidgetType.Picture_Christmas_Cake_22.code,
                WidgetType.Picture_Christmas_Atmosphere_22.code,
                WidgetType.Picture_Christmas_Tree_22.code -> RemoteTempleWidget(config.config, data)

                WidgetType.Creativity_DesktopAudio_22.code,
                WidgetType.Creativity_DesktopAudio_42.code -> DesktopAudioAdapter(
                    config.config,
                    data
                )

                WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanAdapter(
                    config.config,
                    data
                )

                WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelAdapter(
                    config.config,
                    data
                )

                // Air conditioner sizes split across two classes, with 22 going to
                // AirConditionerAdapter and 42 to AirConditionerWideAdapter, unlike most groups
                // where all sizes share one adapter.
                WidgetType.Creativity_AirConditioner_22.code -> AirConditionerAdapter(
                    config.config,
                    data
                )

                WidgetType.Creativity_AirConditioner_42.code -> AirConditionerWideAdapter(
                    config.config,
                    data
                )

                // Twenty picture codes, mixing sizes 22, 42 and 44 and several seasonal themes,
                // share PictureCarouselWidget.
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,
                WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code,
                WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_National_Day_44.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code -> PictureCarouselWidget(
                    config.config,
                    data
                )

                WidgetType.Picture_Wall_Simple_42.code -> PictureWallSimpleAdapter(
                    config.config,
                    data
                )

                WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarAdapter(
                    config.config,
                    data
                )

                WidgetType.Picture_Vertail_Album_44.code -> PictureVerticalAlbumAdapter(
                    config.config,
                    data
                )

                WidgetType.Picture_Scroll_42.code -> PictureScrollAdapter(config.config, data)


                // Three memorial themes across two sizes, with Birthday only at 42, share one
                // adapter.
                WidgetType.Memorial_Love_22.code,
                WidgetType.Memorial_Love_42.code,
                WidgetType.Memorial_Cute_Rabbit_22.code,
                WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Birthday_42.code
                    -> MemorialAdapter(config.config, data)

                // Each Super 46 code maps to its own renderer, and several of them map to classes
                // without the Adapter suffix, such as CountdownWidget and CalendarWidget.
                WidgetType.Super_Robot_46.code -> SuperRobotAdapter(config.config, data)
                WidgetType.Super_Weiniwu_46.code -> CountdownWidget(config.config, data)
                WidgetType.Super_Colorful_46.code -> SuperColorfulAdapter(config.config, data)
                WidgetType.Super_Mianchaodahai_46.code ->
                    SuperMianchaodahaiAdapter(config.config, data)

                WidgetType.Super_Cartoonbear_46.code -> SuperCartoonbearAdapter(config.config, data)
                WidgetType.Super_Yangyangyang_46.code -> SuperYangyangyangAdapter(config.config, data)
                WidgetType.Super_Caihui_46.code -> SuperCaihuiAdapter(config.config, data)
                WidgetType.Super_Taikongren_46.code -> CalendarWidget(config.config, data)
                WidgetType.Super_iOS_46.code -> IosSuperWidget(config.config, data)
                WidgetType.Super_QuasiObject_46.code -> SuperQuasiObjectAdapter(config.config, data)
                WidgetType.Super_Kulomi_46.code -> ContactWidgetProvider(config.config, data)
                WidgetType.Super_ComicStyle_46.code -> ComicStyleWidgetProvider(config.config, data)
                WidgetType.Super_Marquee_46.code -> SuperMarqueeAdapter(config.config, data)
                WidgetType.Super_iOS_QuasiObject_46.code -> SuperIosQuasiObjectAdapter(
                    config.config,
                    data
                )

                WidgetType.Super_Smart_Purple_46.code -> SmartWidget(config.config, data)
                WidgetType.Super_Gossip_46.code -> SuperGossipAdapter(config.config, data)
                // This is the last listed code; any code not matched above falls through to
                // SizedLayoutWidget.
                WidgetType.Super_Simple_MoonNight_46.code ->
                    SuperSimpleMoonNightAdapter(config.config, data)

                else -> SizedLayoutWidget(config.config, data)
            }
        }
    }
}
