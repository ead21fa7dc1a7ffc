/*
 * onCategoriesLoaded only forwards to showCategories, whose default is empty, so an implementer
 * may override either one.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A screen of category tabs (HomePresenter.loadCategoryGroups). */
interface HomeFragmentView : BaseView {
    fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        showCategories(categories)
    }

    fun showCategories(categories: ArrayList<CategoryBean>) {}
}
