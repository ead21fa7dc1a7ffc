package unnamed

import android.app.Activity
import android.content.Context

/** The session's VIP state and the progress overlay, as the widget detail screen calls them. */
object AppCommonHelper {
    fun hasAnyVip(): Boolean = UserSessionManager.hasAnyVip()

    fun isVip(): Boolean = UserSessionManager.isVip()

    fun showProgressDialog(msg: String = "", context: Context) =
        UserSessionManager.showProgressDialog(msg, 0, context as? Activity)

    /** The screen's data arrived: the progress overlay goes. */
    fun markSdkReady(context: Context) = UserSessionManager.dismissProgressDialog(context as? Activity)
}
