package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/** A page that shows a loading, content or error view (ViewStateObserver sets it). */
interface ViewStateHolder {
    fun setViewState(state: ViewState)
}
