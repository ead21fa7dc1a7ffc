/*
 * Shows a full-screen, two-step onboarding popup that first offers to apply a wallpaper and then a
 * skin, logging an analytics event at each impression and tap. Callers use Launcher.show, which
 * builds the popup through DialogHelper and skips it entirely once the shared isWallpaperSetDone
 * flag is set. onCreate picks the starting step from showType and wires the click handlers.
 * Tapping the blank area moves from the wallpaper step to the skin step and then closes the popup.
 * Either action button closes it and reports the choice to Listener2.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.layout_dialog_attribution_newbie_bootstrap.view.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.safeDecrypt

/**
 * <p>
 * 新用户引导弹窗，提示设置壁纸或皮肤
 * <p/>
 *
 * @param wallpaperId            壁纸ID
 * @param listener               用户选择结果
 * @param showType               弹窗类型 0 设置app壁纸 1 设置app皮肤
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: Listener2?,
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {

    /**
     * Relies on the synthetic view references bound to the layout returned by getImplLayoutId. It
     * logs one impression, chooses the starting step and attaches all three click handlers.
     */
    override fun onCreate() {
        // Any showType other than 0, not just 1, takes the second impression event.
        if (showType==0) {
            EventTracker.trackEvent(
                "".safeDecrypt(),
                EventTracker.buildEvent(
                    eventName = "".safeDecrypt(),
                    eventCategory = "".safeDecrypt(),
                    eventAction = "".safeDecrypt(),
                    eventLabel = "".safeDecrypt(),
                    eventValue = wallpaperId.toString()
                )
            )
        }else{
            EventTracker.trackEvent(
                "".safeDecrypt(),
                EventTracker.buildEvent(
                    eventName = "".safeDecrypt(),
                    eventCategory = "".safeDecrypt(),
                    eventAction = "".safeDecrypt(),
                    eventLabel = "".safeDecrypt(),
                    eventValue = wallpaperId.toString()
                )
            )
        }

        // Only the value 1 skips the wallpaper step. With any other non-zero value, such as 2, the
        // else-branch event above is logged but the wallpaper step stays visible.
        if (showType==1){
            // Starting on the skin step also sets the shared flag, so later Launcher.show calls in
            // this process return early.
            isWallpaperSetDone = true
            setWallpaper.visibility = View.GONE
            setWallpaperHint.visibility = View.GONE
            setSkin.visibility = View.VISIBLE
            setSkinHint.visibility = View.VISIBLE
        }
        // 点击空白处：壁纸引导可见时切换到皮肤引导，否则关闭弹窗
        blank.setOnClickListener {
            // Wallpaper button visibility acts as the step marker. When it is visible the popup is
            // on the first step and the tap advances; otherwise the popup is on the skin step and
            // the tap closes it.
            if (setWallpaper.visibility==View.VISIBLE){
                setWallpaper.visibility = View.GONE
                setWallpaperHint.visibility = View.GONE
                // Advancing logs two events, one after the other, before the skin step is shown.
                EventTracker.trackEvent(
                    "".safeDecrypt(),
                    EventTracker.buildEvent(
                        eventName = "".safeDecrypt(),
                        eventCategory = "".safeDecrypt(),
                        eventAction = "".safeDecrypt(),
                        eventLabel = "".safeDecrypt(),
                        eventValue = wallpaperId.toString()
                    )
                )
                EventTracker.trackEvent(
                    "".safeDecrypt(),
                    EventTracker.buildEvent(
                        eventName = "".safeDecrypt(),
                        eventCategory = "".safeDecrypt(),
                        eventAction = "".safeDecrypt(),
                        eventLabel = "".safeDecrypt(),
                        eventValue = wallpaperId.toString()
                    )
                )

                setSkin.visibility = View.VISIBLE
                setSkinHint.visibility = View.VISIBLE
                // The flag is set only when the skin step appears. A direct wallpaper-button tap
                // dismisses without setting it, so show can open the popup again later.
                isWallpaperSetDone = true
            }else{
                EventTracker.trackEvent(
                    "".safeDecrypt(),
                    EventTracker.buildEvent(
                        eventName = "".safeDecrypt(),
                        eventCategory = "".safeDecrypt(),
                        eventAction = "".safeDecrypt(),
                        eventLabel = "".safeDecrypt(),
                        eventValue = wallpaperId.toString()
                    )
                )
                dismiss()
            }
        }
        setWallpaper.setOnClickListener {
            EventTracker.trackEvent(
                "".safeDecrypt(),
                EventTracker.buildEvent(
                    eventName = "".safeDecrypt(),
                    eventCategory = "".safeDecrypt(),
                    eventAction = "".safeDecrypt(),
                    eventLabel = "".safeDecrypt(),
                    eventValue = wallpaperId.toString()
                )
            )
            // The popup is dismissed before the callback runs. Because listener is nullable, the
            // callback is skipped when none was given.
            dismiss()
            listener?.onWallpaperSet()
        }

        setSkin.setOnClickListener {
            EventTracker.trackEvent(
                "".safeDecrypt(),
                EventTracker.buildEvent(
                    eventName = "".safeDecrypt(),
                    eventCategory = "".safeDecrypt(),
                    eventAction = "".safeDecrypt(),
                    eventLabel = "".safeDecrypt(),
                    eventValue = wallpaperId.toString()
                )
            )
            dismiss()
            listener?.onSkinSet()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    interface Listener2 {
        fun onWallpaperSet()
        fun onSkinSet()
    }

    companion object Launcher {
        /**
         * Lives in the companion object, so every instance shares it for the life of the process,
         * and nothing here resets it.
         */
        var isWallpaperSetDone: Boolean = false

        /**
         * @param wallpaperId            壁纸ID
         * @param listener               用户选择结果
         * @param showType               弹窗类型 0 设置app壁纸 1 设置app皮肤
         */
        fun show(activity: Activity, wallpaperId: Int, listener: Listener2,showType:Int = 0) {
            // Once any instance has reached the skin step, every further call does nothing.
            if (isWallpaperSetDone) return

            // Back-press dismissal is turned off, so the user leaves through the blank area or one
            // of the buttons.
            DialogHelper.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(AttributionNewbieBootstrapDialog(
                    activity,
                    wallpaperId = wallpaperId,
                    listener = listener,
                    showType = showType
                )).show()
        }
    }
}
