package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot subjects list (HomePresenter.loadWallPaperPage): a page of subjects, or an empty page. */
interface TagGroupCallback : BaseView {
    fun onTagsLoaded(list: ArrayList<TagGroupBean>)

    fun onEmptyTags(list: ArrayList<TagGroupBean>) {}
}
