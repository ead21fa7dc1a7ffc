/*
 * Runs the air conditioner widget's key presses. bindClicks gives each key's view a broadcast to
 * AppWidget22Provider that carries the widget id and the key number. handleIntent turns a received
 * key into a change on the shared AirConditionerWidgetManager state. Each
 * AirConditionerWidgetState event then redraws the widget. Subclasses pick the layout and which
 * keys get bound.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The desktop air conditioner (2x2) on the home screen: the power key and the temperature keys change the kept
 * state; every change is posted and the widget is drawn again.
 */
open class AirConditionerAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info) {

    /** The keys this size has. */
    protected open val keys: List<Int> = listOf(KEY_POWER, KEY_TEMPERATURE_DOWN, KEY_TEMPERATURE_UP)

    override val remoteLayout: Int = R.layout.layout_widget_air_conditioner_22_remote

    override fun bindClicks(context: Context, remoteViews: RemoteViews) {
        keys.forEach { key ->
            val intent = Intent(context, AppWidget22Provider::class.java).apply {
                action = ACTION_KEY
                putExtra(StringCipher.decrypt(""), widgetId)
                putExtra(EXTRA_KEY, key)
            }
            // The request code is widgetId * 10 + key, for example 72 for widget 7 and key 2. Each
            // widget and key then gets its own PendingIntent, so FLAG_UPDATE_CURRENT does not
            // overwrite another key's extras. This holds while key numbers stay below 10.
            val pending = PendingIntent.getBroadcast(
                context, widgetId * 10 + key, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // KEY_VIEWS is indexed by the key number, so its order must match the KEY_ constants.
            remoteViews.setOnClickPendingIntent(KEY_VIEWS[key], pending)
        }
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action != ACTION_KEY) return
        val manager = AirConditionerWidgetManager.instance
        // A missing key reads as -1 and matches no branch, so nothing changes.
        when (intent.getIntExtra(EXTRA_KEY, -1)) {
            KEY_POWER -> manager.togglePower()
            KEY_TEMPERATURE_DOWN -> manager.decreaseTemperature()
            KEY_TEMPERATURE_UP -> manager.increaseTemperature()
            KEY_MODE -> manager.toggleMode()
            KEY_WIND -> manager.stepWindSpeed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerState(state: AirConditionerWidgetState) {
        render()
    }

    companion object {
        const val ACTION_KEY = "com.galvafen.xybz.widget.AIR_CONDITIONER_KEY"
        const val EXTRA_KEY = "air_conditioner_key"
        const val KEY_POWER = 0
        const val KEY_TEMPERATURE_DOWN = 1
        const val KEY_TEMPERATURE_UP = 2
        const val KEY_MODE = 3
        const val KEY_WIND = 4
        private val KEY_VIEWS = intArrayOf(R.id.ivPower, R.id.ivTemperatureDown, R.id.ivTemperatureUp, R.id.ivMode, R.id.ivWind)
    }
}
