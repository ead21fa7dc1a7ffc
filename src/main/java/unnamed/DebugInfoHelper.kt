package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Under a list cell, the recommendation figures of its wallpaper (page, exposure, intention, labels, show and set
 * rates) for debug accounts; hidden for everyone else.
 */
object DebugInfoHelper {

    fun bindDebugInfo(root: LinearLayout?, bean: BaseBean) {
        root ?: return
        root.removeAllViews()
        if (!DebugLog.enabled) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        listOf(
            "page ${bean.pageNo}",
            "exposure ${bean.wallpaperExposure.orEmpty()}",
            "intention ${bean.wallpaperIntentionPercent.orEmpty()}",
            "labels ${bean.primaryLabel.orEmpty()} / ${bean.secondaryLabel.orEmpty()}",
            "shows ${bean.totalWpShowCntStd.orEmpty()}  set rate ${bean.totalSetWpInteRate.orEmpty()}"
        ).forEach { line ->
            root.addView(TextView(root.context).apply {
                text = line
                textSize = 9f
                setTextColor(Color.WHITE)
            })
        }
    }
}
