package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The detail pager's view, driven by DetailActivity through its lifecycle. */
interface DetailContract {
    fun setPresenter(presenter: PresenterBase)
    fun attach(activity: AppCompatActivity)
    fun onStart()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
