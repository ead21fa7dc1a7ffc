package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.galvafen.xybz.R

/** Renders the comic-style super widget's picture: its WeChat and QQ buttons show the installed apps' icons. */
class ComicPreviewRenderer {
    fun render(view: View) {
        bindAppIcon(view, R.id.ivWechat, AppEnum.WEI_XIN)
        bindAppIcon(view, R.id.ivQQ, AppEnum.QQ)
    }
}
