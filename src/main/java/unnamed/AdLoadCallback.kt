package unnamed

/** The support-author prompt's answer: the user chose to watch the rewarded ad. */
interface AdLoadCallback {
    fun onAction()
}
