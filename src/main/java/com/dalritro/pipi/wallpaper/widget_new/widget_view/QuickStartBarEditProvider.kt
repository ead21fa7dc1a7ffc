/*
 * Edits a quick-start bar widget preview. It reads a saved QuickStartBarConfig, or the widget
 * type's default, and binds its bar items to as many as four QuickStartAppBar views. Clicking a
 * bar changes selectedBarId. Its observer marks that bar as selected and passes its bean to the
 * listener. App, label and text-colour edits go to the selected bar or to the shared config, and
 * getWidgetCode turns the bars back into config JSON. initWidget must run first, because it fills
 * appBars and wires the clicks that the other methods depend on.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageBgSetter
import unnamed.ImageFileHelper
import unnamed.SelectedAppListener
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetEditData

class QuickStartBarEditProvider(initialData: WidgetEditData) : EditProvider(initialData) {

    /**
     * Parsed from configHost on first use, falling back to the type's default when parsing yields
     * null. Every edit changes this one instance, so getWidgetCode serialises those changes.
     */
    private val config by lazy {
        configHost.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createForWidgetType(
            configHost.typeCode
        )
    }

    /**
     * A separate default for the same type that is never changed here. Only its background colour
     * is read, inside the lambda given to BackgroundSetter.
     */
    private val barConfig = QuickStartBarConfig.createForWidgetType(configHost.typeCode)

    /**
     * Filled only in initWidget, in order appBar1 to appBar4, skipping bars absent from the
     * layout. This order fixes the order of barItems written by getWidgetCode.
     */
    private val appBars = mutableListOf<QuickStartAppBar>()
    var listener: SelectedAppListener? = null

    // 切换选中的应用栏时刷新选中状态并通知监听者
    private var selectedBarId by Delegates.observable(R.id.appBar1) { _, _, newValue ->
        appBars.forEach { it.isSelected = it.id == newValue }
        // The observer fires on every assignment, even of the same id, so setting appBar1 again
        // still selects it and notifies the listener.
        selectedBean?.let { listener?.onAppSelected(it) }
    }

    /**
     * Looked up fresh on each access. It is null when the selected view or its bean is missing.
     */
    private val selectedBean: QuickStartAppBean? get() = requireRootView().findViewById<QuickStartAppBar>(selectedBarId)?.quickStartAppBean

    /**
     * Any code not matched here, including the 22 type, gets the 22 preview layout.
     */
    override fun getLayoutResIdForName(name: String): Int = when (name) {
        WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
        WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
        WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
        WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
        else -> R.layout.layout_widget_quick_start_bar_22_1_preview
    }

    override fun initWidget(context: Context) {
        updateBackgroundColor(config.backgroundColor)
        val appBar1 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar4)
        val defaultBarAppList = QuickStartWidgetHelper.getDefaultBarAppList()
        // Item index 0 goes to appBar1 through index 3 to appBar4, and items past index 3 are not
        // bound. The icon is decoded only if the saved file exists. Resource ids come from the
        // default entry with the same package name, or 0 when none matches.
        config.barItems.forEachIndexed { i, data ->
            val tmpData = defaultBarAppList.find { it.appPackName == data.appPackName }
            val quickStartAppBean = QuickStartAppBean(
                data.appPackName,
                data.appName,
                if (FileUtils.isFileExists(data.path)) BitmapFactory.decodeFile(data.path) else null,
                data.fileUrl,
                tmpData?.resId ?: 0,
                tmpData?.horizontalResId ?: 0,
                tmpData?.verticalResId ?: 0,
            )
            when (i) {
                0 -> appBar1?.bind(quickStartAppBean)
                1 -> appBar2?.bind(quickStartAppBean)
                2 -> appBar3?.bind(quickStartAppBean)
                3 -> appBar4?.bind(quickStartAppBean)
            }
        }
        appBar1?.let { appBars.add(it) }
        appBar2?.let { appBars.add(it) }
        appBar3?.let { appBars.add(it) }
        appBar4?.let { appBars.add(it) }

        // A click only changes selectedBarId, and the observer does the rest.
        appBar1?.setOnClickListener { selectedBarId = it.id }
        appBar2?.setOnClickListener { selectedBarId = it.id }
        appBar3?.setOnClickListener { selectedBarId = it.id }
        appBar4?.setOnClickListener { selectedBarId = it.id }

        // In the detail scene, this assignment fires the observer, so the first bar is highlighted
        // and its bean reaches the listener at once.
        if (widgetScene == WidgetProviderScene.WIDGET_DETAIL) {
            selectedBarId = R.id.appBar1
        }
    }

    /** 按选中应用栏的方向返回默认大小 Size(列数, 行数) */
    override fun getDefaultSize(): Size {
        return if (requireRootView().findViewById<QuickStartAppBar>(selectedBarId).direction == 0) {
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getDefaultBarAppList()
    }

    /**
     * Binds the picked app into the selected bar. It copies resource ids from the default entry
     * with the same package name and keeps the bar's current fileUrl (its label), or an empty
     * string. Changing the app therefore keeps the label.
     */
    override fun addQuickStartApp(quickStartAppBean: QuickStartAppBean) {
        super.addQuickStartApp(quickStartAppBean)
        val selectedAppBar = requireRootView().findViewById<QuickStartAppBar>(selectedBarId) ?: return

        val defaultBarAppList = QuickStartWidgetHelper.getDefaultBarAppList()
        val tmpData = defaultBarAppList.find { it.appPackName == quickStartAppBean.appPackName }
        val currentBean = selectedAppBar.quickStartAppBean

        if (tmpData != null) {
            quickStartAppBean.resId = tmpData.resId
            quickStartAppBean.horizontalResId = tmpData.horizontalResId
            quickStartAppBean.verticalResId = tmpData.verticalResId
        }
        quickStartAppBean.fileUrl = currentBean?.fileUrl ?: ""
        selectedAppBar.bind(quickStartAppBean)
    }

    /**
     * Returns before storing the choice when the layout has no ivBg view. Otherwise the choice is
     * saved to config, and BackgroundSetter is given a lambda that paints barConfig's default
     * colour.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        val imgBgView = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) ?: return
        config.backgroundColor = choose
        val context = requireRootView().context
        BackgroundSetter.setBackground(context, imgBgView, choose) {
            imgBgView.setBackgroundColor(Color.parseColor(barConfig.backgroundColor.color))
        }
    }

    /**
     * Rebuilds barItems from appBars, skipping bars without a bean. For example, if only bars 1
     * and 3 are bound, the list has two entries, and on reload initWidget binds them to appBar1
     * and appBar2.
     */
    override fun getWidgetCode(): String {
        val list = ArrayList<QuickStartApp4DbBean>()
        appBars.forEach { launcherAppBar ->
            launcherAppBar.quickStartAppBean?.let {
                val db = QuickStartApp4DbBean(
                    it.appPackName,
                    it.appName,
                    it.fileUrl
                )
                list.add(db)
            }
        }
        config.barItems = list
        return GsonUtils.toJson(config)
    }

    /**
     * Does nothing if the bean has no bitmap. Otherwise it replaces any existing file at the path
     * derived from the package name with a PNG at quality 100, and logs the path if the file
     * cannot be created.
     */
    private fun saveBitmap(it: QuickStartAppBean) {
        it.bitmap?.let { bitmap ->
            val context = requireRootView().context
            val savePath = ImageFileHelper.getFilePath(
                context,
                it.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
            )
            if (FileUtils.isFileExists(savePath)) {
                FileUtils.delete(savePath)
            }
            if (FileUtils.createOrExistsFile(savePath)) {
                val file = File(savePath)
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            } else {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + savePath)
            }
        }
    }

    /**
     * The alpha is stored in config before the view lookup, so it is kept even when ivBg is
     * missing.
     */
    override fun setBackgroundAlpha(newValue: Int) {
        super.setBackgroundAlpha(newValue)
        config.alpha = newValue
        val bg = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) ?: return
        ImageBgSetter.setAlpha(bg, newValue)
    }


    /**
     * Types 12 and 21 offer app and photo choices. Type 42 adds background colour and alpha, and
     * every other type also adds text colour. The app option carries the selected bean, which may
     * be null.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val bean = selectedBean
        return when (configHost.typeCode) {
            WidgetType.Quick_Start_Bar_12.code, WidgetType.Quick_Start_Bar_21.code ->
                listOf(
                    EditConfig.AppSelect(bean),
                    EditConfig.PhotoSelect(),
                )

            WidgetType.Quick_Start_Bar_42.code ->
                listOf(
                    EditConfig.AppSelect(bean),
                    EditConfig.PhotoSelect(),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha),
                )

            else -> listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        }
    }

    /**
     * Saves each bound bar's bitmap, then sends one event with three joined lists. The first holds
     * the default app names. The second holds every bar's app name, with null for bars that have
     * no bean. The third holds the names of bars with a non-empty fileUrl, meaning a label was
     * set.
     */
    fun saveIconOnSaveMyWidget() {
        appBars.forEach { appBar ->
            appBar.quickStartAppBean?.let { saveBitmap(it) }
        }
        val action_name = QuickStartWidgetHelper.getDefaultBarAppList()
            .joinToString(separator = StringDecoder.decode("")) { it.appName }
        val xuanzhong = appBars.map { it.quickStartAppBean?.appName }
            .joinToString(separator = StringDecoder.decode(""))
        val tihuan = appBars.filter { !it.quickStartAppBean?.fileUrl.isNullOrEmpty() }
            .map { it.quickStartAppBean?.appName }
            .joinToString(separator = StringDecoder.decode(""))
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                location = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                moduleID = StringDecoder.decode(""),
                faitha = action_name,
                xuanzhong = xuanzhong,
                tihuan = tihuan,
                dangqianmoshi = configHost.typeCode,
            )
        )
    }

    /**
     * The colour is always stored in config. It is only applied to the four clock views for types
     * other than 42, 12 and 21, and clock views missing from the layout are skipped.
     */
    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        if (configHost.typeCode == WidgetType.Quick_Start_Bar_42.code
            || configHost.typeCode == WidgetType.Quick_Start_Bar_12.code
            || configHost.typeCode == WidgetType.Quick_Start_Bar_21.code
        ) {
        } else {
            requireRootView().findViewById<TextClock>(R.id.textClock1)?.run {
                TextColorUpdater.update(this, color) { setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
            requireRootView().findViewById<TextClock>(R.id.textClock2)?.run {
                TextColorUpdater.update(this, color) { setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
            requireRootView().findViewById<TextClock>(R.id.textClock3)?.run {
                TextColorUpdater.update(this, color) { setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
            requireRootView().findViewById<TextClock>(R.id.textClock4)?.run {
                TextColorUpdater.update(this, color) { setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
        }
    }

    /**
     * The label is stored as the selected bean's fileUrl and the bar is rebound. Nothing happens
     * when no selected bar or bean exists.
     */
    override fun setLabel(label: String) {
        val selectedAppBar = requireRootView().findViewById<QuickStartAppBar>(selectedBarId) ?: return
        selectedAppBar.quickStartAppBean?.let {
            it.fileUrl = label
            selectedAppBar.bind(it)
        }
    }

    /**
     * Fills the same public listener field that the selectedBarId observer notifies.
     */
    override fun setCallback(callback: SelectedAppListener) {
        listener = callback
    }
}
