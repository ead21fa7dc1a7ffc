/*
 * Puts a pet's Lottie view in a small overlay window and moves it by rewriting the window's x and
 * y. As a PetController, it gives PetWanderer the position, the screen bounds, the pet size and
 * the animation paths, and the wanderer moves the pet through moveTo. A drag stops the walk,
 * follows the finger within the screen bounds and restarts movement on release. A release that
 * barely moved counts as a tap and asks the PetManager binder to show the pet's dialog.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetController
import unnamed.PetManager
import unnamed.PetWanderer

/**
 * A floating pet in its own overlay window: it walks about (PetWanderer), can be dragged,
 * and a tap opens the pet's control panel through PetService.
 */
@SuppressLint("ViewConstructor")
class PetView4Float(context: Context, val petBean: PetBean) : RelativeLayout(context), PetController {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * FLAG_NOT_FOCUSABLE leaves key input and focus with the app below. The window is petSize
     * square and is placed from the top-left corner, starting at the top bound.
     */
    private val params = WindowManager.LayoutParams(
        PetManager.dimens.petSize,
        PetManager.dimens.petSize,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT,
    ).apply {
        gravity = Gravity.TOP or Gravity.START
        x = 0
        y = PetManager.dimens.topBound()
    }
    private val wanderer = PetWanderer(this)
    /**
     * Tracks whether the window is added, because updateViewLayout and removeView throw for a view
     * that is not.
     */
    private var attached = false
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var downX = 0f
    private var downY = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
    }

    override fun getAnimPath(lottie: PetAnimLottie): String =
        "${PetManager.getPetDirectory(petBean)}${PetManager.getAnimName(lottie)}"

    override val curX: Int get() = params.x
    override val curY: Int get() = params.y
    override val borderWidth: Int get() = ScreenUtils.getScreenWidth()
    override val borderHeight: Int get() = ScreenUtils.getScreenHeight()
    override val petHeight: Int get() = params.height
    override val petWidth: Int get() = params.width
    override val lottieView: LottieAnimationView get() = findViewById(R.id.lottiePet)

    override fun moveTo(x: Int, y: Int) {
        params.x = x
        params.y = y
        if (attached) windowManager.updateViewLayout(this, params)
    }

    /** Adds the pet's window (once) and sets it walking. */
    fun show(): PetView4Float {
        if (!attached) {
            windowManager.addView(this, params)
            attached = true
        }
        // Runs on every call, including when the window was already shown.
        wanderer.moveDown()
        return this
    }

    /** Takes the pet's window off the screen. */
    fun hide() {
        // Stopping the walk first keeps it from running on while the window is gone.
        wanderer.animator?.cancel()
        if (attached) {
            windowManager.removeView(this)
            attached = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used, since the window itself moves under the finger
                // during a drag.
                wanderer.animator?.cancel()
                lastTouchX = event.rawX; lastTouchY = event.rawY
                downX = event.rawX; downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves by the step since the last event, then clamps: with a 1080-pixel screen
                // and a 200-pixel pet, x stays within 0..880.
                val x = (curX + (event.rawX - lastTouchX).toInt()).coerceIn(0, borderWidth - petWidth)
                val y = (curY + (event.rawY - lastTouchY).toInt())
                    .coerceIn(PetManager.dimens.topBound(), borderHeight - PetManager.dimens.bottomMargin - PetManager.dimens.bottomOffset())
                lastTouchX = event.rawX; lastTouchY = event.rawY
                moveTo(x, y)
            }
            MotionEvent.ACTION_UP -> {
                // A tap is a release that stays within petSize/10 of the press on both axes, for
                // example under 20 pixels for a 200-pixel pet.
                val slop = PetManager.dimens.petSize / 10
                if (Math.abs(event.rawX - downX) < slop && Math.abs(event.rawY - downY) < slop) {
                    PetManager.binderRef?.get()?.showDialog(petBean)
                }
                // Called after a tap as well as after a drag.
                wanderer.updateMovement()
            }
        }
        // Every event is consumed, so this window receives the whole gesture.
        return true
    }
}
