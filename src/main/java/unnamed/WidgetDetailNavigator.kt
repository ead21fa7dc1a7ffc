/*
 * Opens the detail screen for a widget code, choosing the activity by topType.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

object WidgetDetailNavigator {
    fun openDetail(context: Context, widgetCode: String, topType: String) {
        // Branches are checked in order against three decrypted constants, and the first equal one
        // wins. Any other topType opens the generic detail activity.
        when (topType) {
            StringCipher.decrypt("") -> AirpodsMainAct.launch(
                context,
                widgetCode
            )

            StringCipher.decrypt("") -> SuperWidgetDetailAct.start(
                context,
                widgetCode
            )

            StringCipher.decrypt("") -> DesktopIslandMainActivity.launch(
                context,
                widgetCode
            )

            else -> WidgetDetailAct.startForCode(context, widgetCode)
        }
    }
}
