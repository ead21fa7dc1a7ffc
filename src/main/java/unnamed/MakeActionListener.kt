package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * A magic screen as its presenters see it: the magic template arrived (HomePresenter), and its picture and
 * elements are on disk (MagicPresenter: onRetryLoad) or could not be had (onSaveFailed).
 */
interface MakeActionListener : BaseView {
    fun onMagicBeanLoaded(beans: MagicBean?) {}

    fun onRetryLoad(level: Int) {}

    fun onSaveFailed(level: Int) {}
}
