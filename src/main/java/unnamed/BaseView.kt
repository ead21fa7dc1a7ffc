package unnamed

/**
 * What every list screen hears from its presenter when a request fails. The screens name this callback
 * differently (onLoadError, onLoadFailed, showNetError, showNoNetView, onError, onLoadEnd, onLoadFinished); the presenters call onLoadError,
 * and each name hands on to the next, so a screen overrides the one it uses.
 */
interface BaseView {
    fun onLoadError(code: Int) {
        onLoadFailed(code)
    }

    fun onLoadFailed(code: Int) {
        showNetError(code)
    }

    fun showNetError(code: Int) {
        showNoNetView(code)
    }

    fun showNoNetView(code: Int) {
        onError(code)
    }

    fun onError(code: Int) {
        onLoadEnd(code)
    }

    fun onLoadEnd(code: Int) {
        onLoadFinished(code)
    }

    fun onLoadFinished(code: Int) {}
}
