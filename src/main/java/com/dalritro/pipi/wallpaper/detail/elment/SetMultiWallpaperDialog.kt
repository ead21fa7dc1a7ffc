/*
 * Presents a bottom sheet where the user picks sound on or off and a mode, 1 for single or 2 for
 * multi, then confirms with tvSet. The voice and mode fields hold the current picks. updateVoiceUi
 * and updateModeUi are the only methods that write them, which keeps the stored picks and the
 * highlighted options in step. On confirm, the voice choice is saved through WallPaperModuleHelper
 * and both picks go to the callback. The close icon only dismisses, so nothing is saved.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.dialog_set_multi_wallaper.view.*
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * @Description: 多张壁纸 设置对话框
 */
class SetMultiWallpaperDialog(context: Context, emm:  (mode: Boolean, setType: Int) -> Unit ) : BaseBottomPopupView(context) {

    /**
     * Invoked with voice as the Boolean and mode (1 or 2) as the Int.
     */
    var callBack: (mode: Boolean, setType: Int) -> Unit =  emm

    /**
     * Read once when the dialog object is built. True means sound on, the inverse of the stored
     * voice-off flag.
     */
    var voice = !WallPaperModuleHelper.isVoiceOff()
    /**
     * Starts at single for every new dialog, since no stored mode is read.
     */
    var mode = 1


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }

    override fun onCreate() {
        super.onCreate()
        // initView paints the starting selection before the listeners are attached. After that,
        // only taps change it.
        initView()
        initClickLis()
    }

    private fun initClickLis() {

        imgClose.setOnClickListener {
            this.dismiss()
        }

        clVoiceYes.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""),StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            updateVoiceUi(true)
        }
        clVoiceNo.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""),StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            updateVoiceUi(false)
        }

        clSingle.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""),StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            updateModeUi(1)
        }

        clMulti.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""),StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            updateModeUi(2)
        }

        tvSet.setOnClickListener {

            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""),StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            // The dialog is dismissed first, so onDismiss's tracking also fires, and then the
            // setting is saved and the callback runs with the picks as they stood.
            dismiss()

            // The helper stores voice-off, so the flag is negated: voice true saves false.
            WallPaperModuleHelper.setVoiceOff(!voice)

            callBack.invoke(voice, mode)

        }


    }

    private fun initView() {

        updateVoiceUi(voice)
        updateModeUi(mode)

    }

    /**
     * Any value other than 1 takes the else branch and highlights multi. For example, tapping
     * clMulti calls updateModeUi(2): clMulti gets the common background and button-colored text,
     * while clSingle reverts to the f4f5f6 background and black text.
     */
    private fun updateModeUi(mode: Int) {
        this.mode = mode

        if (mode == 1) {
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvSingle.setTextColor(context.resources.getColor(R.color.bg_common_button))

            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvMulti.setTextColor(context.resources.getColor(R.color.black))

        } else {
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvMulti.setTextColor(context.resources.getColor(R.color.bg_common_button))

            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvSingle.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    /**
     * Mirrors updateModeUi: the chosen option gets the common background and button color, and the
     * other reverts to f4f5f6 with black text.
     */
    private fun updateVoiceUi(enable: Boolean) {
        voice = enable

        if (enable) {
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.bg_common_button))

            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.black))
        } else {
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.black))

            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on dismissal both from imgClose and from tvSet, so a confirm records two tracking
        // events.
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""),StringCipher.decrypt(""), actionType = StringCipher.decrypt("")))
    }
}
