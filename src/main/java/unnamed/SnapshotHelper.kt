package unnamed

import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.galvafen.xybz.R

/**
 * Fills a super widget's picture before it is drawn into the widget's bitmap: the buttons that open WeChat and QQ
 * show those apps' launcher icons when they are installed (the layout's own art otherwise).
 */
class SnapshotHelper {
    fun bindView(view: View) {
        bindAppIcon(view, R.id.ivWechat, AppEnum.WEI_XIN)
        bindAppIcon(view, R.id.ivQQ, AppEnum.QQ)
    }
}

internal fun bindAppIcon(view: View, id: Int, app: AppEnum) {
    val target = view.findViewById<ImageView>(id) ?: return
    try {
        target.setImageDrawable(view.context.packageManager.getApplicationIcon(app.appPackage))
    } catch (e: PackageManager.NameNotFoundException) {
        // not installed: keep the layout's picture
    }
}
