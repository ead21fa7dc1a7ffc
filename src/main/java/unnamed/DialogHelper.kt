package unnamed

import android.content.Context
import android.graphics.Color
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation

/** The app's popup builder: XPopup's builder (over the XPopup stand-in in stubs/), under the app's name. */
class DialogHelper private constructor() {
    /** Collects the options of one popup; asCustom hands them to the popup, which the caller then shows. */
    open class Builder(@Suppress("unused") private val context: Context) {
        private val info = PopupInfo()
        private var shadowBg = true

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { info.isDismissOnTouchOutside = dismiss }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { info.isDismissOnBackPressed = dismiss }

        /** Without the shadow the popup's backdrop is transparent. */
        fun hasShadowBg(has: Boolean) = apply { shadowBg = has }

        private var animator: AnimatedViewBase? = null
        private var backgroundColor: Int? = null
        private var shadowColor: Int? = null

        /** XPopup's customAnimator: the popup's own show animation. */
        fun customAnimator(animator: AnimatedViewBase) = apply { this.animator = animator }

        /** The colour drawn behind the popup's content (the shadow's). */
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        /** The stand-in's popups never drag and are not destroyed on dismiss: callers ask for exactly that (false). */
        fun enableDrag(@Suppress("UNUSED_PARAMETER") enable: Boolean) = this

        fun isDestroyOnDismiss(@Suppress("UNUSED_PARAMETER") destroy: Boolean) = this

        /** The stand-in's popups appear and go without animation, whichever is asked for. */
        fun popupAnimation(@Suppress("UNUSED_PARAMETER") animation: PopupAnimation?) = this

        fun animationDuration(@Suppress("UNUSED_PARAMETER") duration: Int) = this

        /** The colour of the backdrop behind the popup. */
        fun shadowBgColor(color: Int) = apply { shadowColor = color }

        /** XPopup's autoDismiss: whether the popup's own buttons close it once pressed. */
        fun setAutoDismiss(dismiss: Boolean) = apply { info.autoDismiss = dismiss }

        private var fullScreen = false

        /** The popup's content fills the whole window. */
        fun setFullScreen(full: Boolean) = apply { fullScreen = full }

        fun setHasShadow(has: Boolean) = hasShadowBg(has)

        fun setShowTitle(@Suppress("UNUSED_PARAMETER") show: Boolean) = this

        fun setShowDivider(@Suppress("UNUSED_PARAMETER") show: Boolean) = this

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.popupInfo = info
            if (!shadowBg) popup.setBackgroundColor(Color.TRANSPARENT)
            else shadowColor?.let { popup.setBackgroundColor(it) }
            backgroundColor?.let { popup.setBackgroundColor(it) }
            if (fullScreen) popup.popupContentView.layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            animator?.attach(popup)
            return popup
        }

        /** XPopup's asLoading: a loading popup drawn from the given layout, its tv_title showing the title. */
        fun asLoading(title: CharSequence?, layoutId: Int): com.lxj.xpopup.impl.LoadingPopupView =
            asCustom(com.lxj.xpopup.impl.LoadingPopupView(context, layoutId).setTitle(title)) as com.lxj.xpopup.impl.LoadingPopupView
    }

    /** The same builder under the second name some callers use. */
    class DialogBuilder(context: Context) : Builder(context)
}
