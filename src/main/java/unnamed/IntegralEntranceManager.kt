package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog

/**
 * The entrance to the points (integral) exchange, which has moved out of the app: the entrance shows
 * only when the exchange's address is set; it opens the "points moved" notice, whose exchange button
 * opens that address.
 */
object IntegralEntranceManager {
    private val exchangeUrl: String = StringCipher.decrypt("")

    fun isReady(): Boolean = exchangeUrl.isNotEmpty()

    /** Shows [entrance] (an icon on a page) when the exchange is ready; a tap opens the notice. */
    fun show(entrance: View) {
        if (!isReady()) {
            entrance.visibility = View.GONE
            return
        }
        entrance.visibility = View.VISIBLE
        entrance.setOnClickListener { v -> (v.context as? Activity)?.let { showEntrance(it) } }
    }

    fun showEntrance(activity: Activity) {
        DialogHelper.Builder(activity).asCustom(MoveIntegralDialog(activity)).show()
    }

    /** Opens the points exchange; false when it has no address or nothing can open it. */
    fun launch(context: Context): Boolean {
        if (!isReady()) return false
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(exchangeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
