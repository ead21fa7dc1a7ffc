package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The subjects the user follows (WallPaperPresenter.loadSubjects). */
interface SubjectListView : BaseView {
    fun onDataLoaded(bean: ArrayList<TagGroupBean>?)
}
