package unnamed

import android.view.View
import com.lxj.xpopup.core.BasePopupView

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

    /** Runs the opening steps in order: data (refreshProduct), views (updatePayView, setupViews), listeners, then onViewReady. */
    fun execute() {
        refreshProduct()
        updatePayView()
        setupViews()
        bindListeners()
        onViewReady()
    }

    /** Loads what the dialog shows (a pay dialog: its product). */
    fun refreshProduct() {}

    /** Shows the chosen pay channel and price. */
    fun updatePayView() {}

    fun initViews() {}
    fun initData() {}
    fun bindClickListeners() {}
    fun initOptions() {}
    fun initListeners() {}
    fun loadTabData() {}
    fun setupViewPager() {}
    fun initViewPager() {}
    fun afterInit() {}

    /** Builds the dialog's tabs (their titles and pages). */
    fun populateTabs() {}

    /** Runs once the dialog's content is built. */
    fun onAttachedContent() {}

    /** Brings the shown dialog up to date (each time it shows). */
    fun onRefresh() {}
    fun onDetach() {}

    /** A view of the dialog by id (dialogs may keep them in a cache). */
    fun findCachedView(viewId: Int): View? = (this as? View)?.findViewById(viewId)

    fun clearViewCache() {}

    /** Closes the dialog. */
    fun dismissPopup() {
        (this as? BasePopupView)?.dismiss()
    }
}
