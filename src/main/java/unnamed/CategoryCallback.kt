package unnamed

/** A screen of category tabs that also hears its loading status (HomePresenter.loadCategories). */
interface CategoryCallback : HomeFragmentView {
    fun onStatusChanged(status: Int) {}
}
