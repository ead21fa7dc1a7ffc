/*
 * Settings screen that turns wallpaper sound, the charging feature and its sound, and two
 * DecorateManager features on or off, sets an opacity percentage, and can reset the wallpaper.
 * onResume loads the stored state from WallPaperModuleHelper, ChargeManager and DecorateManager
 * into the views. The listeners set in initBackTitle write changes back. Turning a switch off
 * first shows a HintDialog and applies only when its callback returns 1, while turning one on
 * applies at once. The slider value is kept in a field and is stored only in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.activity_app_switch.*

import unnamed.DecorateManager
import unnamed.DialogHelper

class AppSwitchActivity : BaseActivity() {

    /**
     * Slider percentage, 50 until onResume loads the stored level. Dragging updates it, and
     * onPause saves it.
     */
    private var progress = 50

    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }

    override fun initViews() {
        super.initViews()
    }

    override fun onResume() {
        super.onResume()
        // The refresh is queued on the root view. Each update call runs explicitly because setting
        // isChecked to its current value does not fire the change listener.
        clRoot.post {
            val voiceOn = !WallPaperModuleHelper.isVoiceOff()
            cbWallpaperVoice.isChecked = voiceOn
            updateWallVoiceUi(voiceOn)

            val chargeIv = ChargeManager.isVoiceEnabled()
            cbChargeVoice.isChecked = chargeIv
            updateChargeVoiceUi(chargeIv)

            cbCharge.setCheck(ChargeManager.isEnabled())

            cbWx.setCheck(DecorateManager.isDecorateEnabled())
            cbQq.setCheck(DecorateManager.isFloatingEnabled())

            progress = DecorateManager.opacityLevel
            // The stored level is a percentage and the bar takes a fraction, so 50 becomes 0.5.
            dragProgress.progress = progress.toFloat() / 100
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()

        imgBack.setOnClickListener {
            finish()
        }

        // Each check change is saved immediately through the update helpers, which also restyle
        // the row.
        cbWallpaperVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            updateWallVoiceUi(isChecked)
        }

        cbChargeVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            updateChargeVoiceUi(isChecked)
        }

        // Reads the switch's state before acting. If it is on, HintDialog type 0 asks first and
        // the feature is disabled only on result 1. If it is off, it is enabled directly.
        cbCharge.setOnClickListener {
            if (cbCharge.isCheck()) {
                val dialog = HintDialog(this, 0) {
                    if (it == 1) {
                        cbCharge.setCheck(false)
                        ChargeManager.disable()
                    }
                }
                DialogHelper.Builder(this).asCustom(dialog).show()
            } else {
                cbCharge.setCheck(true)
                ChargeManager.enable()
            }
        }

        btWallpaper.setOnClickListener {
            val dialog =
                GeneralDialog(this).setTitle(unnamed.StringCipher.decrypt("")).setMessage(unnamed.StringCipher.decrypt("")).setListener(object :
                    GeneralDialog.DialogActionListener {
                    override fun rightClick() {
                        // Resets the system wallpaper to its default after the right button is
                        // confirmed. The left button does nothing.
                        WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                        ToastUtils.showShort(unnamed.StringCipher.decrypt(""))
                    }

                    override fun onLeftClick() {
                    }

                })
            DialogHelper.Builder(this).asCustom(dialog).show()
        }

        cbWx.setOnClickListener {
            if (cbWx.isCheck()) {
                // Same confirm-to-disable pattern as the charging switch, using dialog type 1.
                val dialog = HintDialog(this, 1) {
                    if (it == 1) {
                        cbWx.setCheck(false)
                        DecorateManager.setDecorateEnabled(false)
                    }
                }
                DialogHelper.Builder(this).asCustom(dialog).show()
            } else {
                cbWx.setCheck(true)
                DecorateManager.setDecorateEnabled(true)
            }
        }

        cbQq.setOnClickListener {
            if (cbQq.isCheck()) {
                // Dialog type 2 guards turning off the floating feature.
                val dialog = HintDialog(this, 2) {
                    if (it == 1) {
                        cbQq.setCheck(false)
                        DecorateManager.setFloatingEnabled(false)
                    }
                }
                DialogHelper.Builder(this).asCustom(dialog).show()
            } else {
                cbQq.setCheck(!cbQq.isCheck())
                DecorateManager.setFloatingEnabled(true)
            }
        }

        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // Keeps the latest drag value in the field so that onPause stores it.
                // runOnUiThread makes sure the label is set on the main thread.
                this@AppSwitchActivity.progress = progress
                val progressText = "$progress%"
                runOnUiThread {
                    tvAlphaNum.text = progressText
                }
            }
        })

    }

    /**
     * Updates the label, the circle background and the muted flag together, and the flag is the
     * inverse of isChecked.
     */
    private fun updateWallVoiceUi(isChecked: Boolean) {
        if (isChecked) {
            tvWallVoiceInfo.text = unnamed.StringCipher.decrypt("")
            vBg1.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.isVideoMuted = false
        } else {
            tvWallVoiceInfo.text = unnamed.StringCipher.decrypt("")
            vBg1.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.isVideoMuted = true
        }
    }

    /**
     * Same pattern for charging sound, turning voice on or off in ChargeManager.
     */
    private fun updateChargeVoiceUi(isChecked: Boolean) {
        if (isChecked) {
            tvChargeVoice.text = unnamed.StringCipher.decrypt("")
            vBg2.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.enableVoice()
        } else {
            tvChargeVoice.text = unnamed.StringCipher.decrypt("")
            vBg2.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.disableVoice()
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the opacity only when the screen is paused, so a slider change takes effect once
        // the user leaves the screen.
        DecorateManager.setOpacityLevel(progress)
    }

}
