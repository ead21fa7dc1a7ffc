package unnamed

/** Tells the main page ([MainContract]) when its shown tab changes (see [SwitchTabEvent]). */
class MainTabController {
    private var contract: MainContract? = null
    var position = 0
        private set

    fun attach(contract: MainContract) {
        this.contract = contract
    }

    fun select(position: Int) {
        this.position = position
        contract?.onPageChanged(position)
    }
}
