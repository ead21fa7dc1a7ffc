/*
 * Shows a full-screen overlay window with controls for the wallpaper pet: close buttons, a
 * shortcut to MainActivity, a voice checkbox and an opacity slider. show() attaches the inflated
 * layout through the WindowManager and then loads the stored voice and opacity state into the
 * controls. dismiss() writes the slider value back to DecorateManager and detaches the view, so it
 * expects show() to have attached it first. Each button, the checkbox and show() itself record an
 * event through EventTracker before acting.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.PetManager
import unnamed.StringCipher

class PetDialog(var context: Context) {
    /**
     * Last value reported by the slider callback, starting at 50; dismiss stores it as the opacity
     * level whether or not the slider was moved.
     */
    private var progress = 50
    /**
     * Opacity level read in refreshState; dismiss compares it with progress, e.g. loaded 80 and
     * slider left at 60 means a change event is tracked and 60 is stored.
     */
    private var savedProgress = 50
    private val rootView: ViewGroup
    /**
     * Built on first use, so ScreenUtils is only queried when the window is first added.
     */
    private val layoutParamsLazy = lazy { buildLayoutParams() }
    private val layoutParams get() = layoutParamsLazy.value
    private fun buildLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // Full-screen overlay window flags
        params.flags = 2951080
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1.0f
        // Window covers the whole screen, anchored at the top-left origin.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0
        return params
    }

    init {
        // Inflated without a parent because it is attached directly as a top-level window in show.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
        initViews()
    }

    private val windowManager by lazy { context.getSystemService(StringCipher.decrypt("")) as WindowManager }

    private fun initViews() {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { view ->
            onCloseClicked(view)
        }

        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { view ->
            openMainActivity(view)
        }
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { view ->
            onClosePetClicked(view)
        }
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .setOnCheckedChangeListener { _, isChecked ->
                onVoiceToggled(isChecked)
            }

        // The callback only updates the progress field; nothing is persisted until dismiss.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgressCallBack(object : DragProgressBar.ProgressCallback {
                override fun onProgressChanged(progress: Int) {
                    this@PetDialog.progress = progress
                }
            })
    }

    /**
     * Closes the dialog and also pauses PetManager.
     */
    private fun onCloseClicked(view: View) {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        this.dismiss()
        PetManager.pause()
    }

    /**
     * Closes the dialog without pausing PetManager, unlike the other close button.
     */
    private fun onClosePetClicked(view: View) {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        this.dismiss()
    }

    /**
     * Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, which is
     * added here.
     */
    private fun openMainActivity(view: View) {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        this.dismiss()
        PetManager.pause()
        context.startActivity(
            Intent(this.context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
    }

    /**
     * Checked sets the guide flag to false and uses the silent service start; unchecked sets it to
     * true and uses the normal start; either service call runs only when isShowAdOnStart is true.
     */
    private fun onVoiceToggled(isChecked: Boolean) {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        if (isChecked) {
            WallPaperModuleHelper.setSetGuideShown(false)
            if (FullScreenAdLifecycle.isShowAdOnStart()) {
                WallPaperModuleHelper.startVideoServiceSilently(context)
            }
        } else {
            WallPaperModuleHelper.setSetGuideShown(true)
            if (FullScreenAdLifecycle.isShowAdOnStart()) {
                WallPaperModuleHelper.startVideoService(context)
            }
        }
    }

    /**
     * Setting isChecked fires onVoiceToggled when the state actually changes, so syncing can
     * trigger tracking and service calls; the slider takes a fraction, e.g. level 80 becomes 0.8.
     */
    private fun refreshState() {
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked =
            !WallPaperModuleHelper.isVoiceOff()
        savedProgress = DecorateManager.opacityLevel
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .progress = savedProgress.toFloat() / 100f
    }

    /**
     * Returns this so calls can be chained; a null wallpaperName is tracked as an empty string.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventActionType = StringCipher.decrypt(""),
                eventResultDescription = bean.wallpaperName ?: ""
            )
        )
        // refreshState runs only after addView succeeds; a failure to add is swallowed and the
        // controls are left unsynced.
        try {
            windowManager.addView(rootView, layoutParams)
            refreshState()
        } catch (e: Exception) {
            // 添加失败
        }
        return this
    }

    /**
     * Tracks an event only when the slider value differs from the level loaded at show, then
     * persists progress and detaches the view.
     */
    fun dismiss() {
        if (savedProgress != progress) {
            EventTracker.track(
                StringCipher.decrypt(""), EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
        }
        DecorateManager.setOpacityLevel(progress)
        windowManager.removeView(rootView)
    }

}
