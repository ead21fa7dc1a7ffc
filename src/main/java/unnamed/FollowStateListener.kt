package unnamed

/** A subject's follow state changed on the server (HomePresenter.followTag). */
interface FollowStateListener : BaseView {
    fun onFollowChanged()
}
