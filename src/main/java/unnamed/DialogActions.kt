package unnamed

/** The steps a popup dialog runs when it opens; each is empty unless the dialog has that step. */
interface DialogActions {
    /** Reports that the dialog was shown. */
    fun reportPageShow() {}

    /** Fills the dialog's views. */
    fun setupViews() {}

    /** Sets the dialog's click listeners. */
    fun bindListeners() {}

    /** Runs once the views are filled and bound. */
    fun onViewReady() {}
}
