package unnamed

/**
 * A part of a screen that runs its own views: [execute] sets them up (views, then listeners, then data);
 * the screen calls [release] when it goes.
 */
abstract class BaseViewDelegate {

    fun execute() {
        initViews()
        addListeners()
        loadData()
    }

    abstract fun initViews()

    abstract fun addListeners()

    abstract fun loadData()

    abstract fun release()
}
