package unnamed

/** "My widgets" of one size (MyWidgetFragment) as WidgetManager answers it. */
interface WidgetAppListener {
    fun setWidgetList(list: ArrayList<WidgetEditData>)

    fun onStateChanged(progress: Int)
}
