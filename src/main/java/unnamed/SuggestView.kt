package unnamed

/** The feedback screen (HomePresenter.submitSuggestion). */
interface SuggestView : BaseView {
    fun refreshSuggest() {
        showSuccessAndFinish()
    }

    fun showSuccessAndFinish() {}
}
