package unnamed

import android.view.View

/** A make screen as UploadPresenter and the make base see it: upload results, and its looked-up views. */
interface MakeView {
    /** The upload went through. */
    fun onUpload()

    fun onUploadFailed()

    fun clearCachedViews()

    fun findCachedView(id: Int): View?
}
