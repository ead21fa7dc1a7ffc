/*
 * Base holder for a widget's view. Subclasses supply the widget code, the layout lookup, the edit
 * configs and the initialisation. This class inflates and caches the root view, exposes the shared
 * WidgetInfo and runs weather requests. createView must run before requireRootView or
 * requestWeather, because both read the lateinit rootView. Weather results arrive through
 * onWeatherFetched, which subclasses override, and the isLocating flag allows only one fetch in
 * flight at a time.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class WidgetHolder(private val widgetConfig: WidgetInfo) : EditConfigListener {

    var widgetScene: WidgetProviderScene? = null
        set(widgetScene) {
            field = widgetScene
        }

    lateinit var rootView: View

    private var isLocating = false

    fun requireRootView(): View {
        return rootView
    }

    fun createView(context: Context, container: ViewGroup): View {
        // Inflates only once. Later calls return the cached view, even when they pass a different
        // context or container.
        if (!this::rootView.isInitialized) {
            val resId = getLayoutResIdForName(widgetConfig.widgetCode)
            // attachToRoot is false, so the caller must add the returned view to the container
            // itself.
            val view = LayoutInflater.from(context).inflate(resId, container, false)
            rootView = view
        }
        return rootView
    }

    abstract fun initWidget(context: Context)

    open fun supportsFeature(feature: String): Boolean {
        return false
    }

    open fun getDefaultLayoutId(): Int {
        return 1
    }

    open fun getSupportedSizes(): List<Size> {
        return emptyList()
    }

    open fun getPreviewSize(): Size {
        return WidgetSizeHelper.getSizeForRatio(widgetConfig.sizeCode)
    }

    open fun getDefaultSize(): Size {
        return Size(1, 1)
    }

    fun getWidgetConfigAndSync(): WidgetInfo {
        val widgetCode = this@WidgetHolder.getWidgetCode()
        // Writes this holder's widget code into the shared WidgetInfo before returning it, so the
        // returned object carries that code.
        this@WidgetHolder.widgetConfig.value = widgetCode
        return this@WidgetHolder.widgetConfig
    }

    val configHost: WidgetInfo get() {
        return this@WidgetHolder.widgetConfig
    }

    fun requestWeather(locationBean: LocationBean) {
        // 已有请求进行中时不再重复请求
        if (this.isLocating) return

        val weatherFetcher: WeatherFetcher = WeatherFetcher(this.rootView.getContext())
        this.isLocating = true
        // The default layout id is passed to fetchWeather in its width position. The base class
        // returns 1 here.
        val width: Int = this@WidgetHolder.getDefaultLayoutId()
        // The callback clears isLocating before it delivers the result, so a new request can
        // start. A failed result is delivered as null.
        weatherFetcher.fetchWeather(locationBean, width) { result ->
            this@WidgetHolder.isLocating = false
            this@WidgetHolder.onWeatherFetched(result.getOrNull())
        }
    }

    open fun onWeatherFetched(locationWeather: WeatherFetcher.LocationWeather?) {
    }

    abstract fun getWidgetCode(): String

    abstract fun getLayoutResIdForName(layoutName: String): Int

    open fun getDefaultTitle(): String {
        return ""
    }

    abstract fun getEditConfigs(): List<EditConfig>

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun getCustomAvatarList(): ArrayList<CustomAvatarBean> {
        return ArrayList<CustomAvatarBean>()
    }
}
