/*
 * A RelativeLayout for use inside an Activity that shows a Lottie pet the user can drag. It
 * implements PetController so that PetWanderer can read its position, bounds and size and move it
 * through moveTo. The bounds come from the parent's measured size, which is read in a posted task.
 * A touch-down cancels the wanderer's animator, a move drags the view within clamped limits, and a
 * touch-up hands control back through moveDown.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetController
import unnamed.PetManager
import unnamed.PetWanderer

/**
 * Description: 这个是 Activity 中使用宠物控件
 */
class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetController {
    /**
     * Assigned in init after inflation; lottieView looks the same view up again on every access.
     */
    var lottieAnimationView: LottieAnimationView
    /**
     * Stays null until setPet is called; until then getAnimPath returns an empty string.
     */
    private var pet: PetBean? = null
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    var recordDownTime = 0L

    /**
     * Concatenates the pet's directory and the animation name directly, with nothing inserted
     * between them.
     */
    override fun getAnimPath(lottie: PetAnimLottie): String {
        return pet?.let { pet ->
            "${PetManager.getPetDirectory(pet)}${PetManager.getAnimName(lottie)}"
        } ?: ""
    }

    override val curX: Int
        get() = x.toInt()
    override val curY: Int
        get() = y.toInt()
    /**
     * These stay 0 until the posted syncParentSize runs, so borderWidth and borderHeight read 0
     * before that.
     */
    var parentWidth: Int = 0
    var parentHeight: Int = 0
    override val borderWidth: Int
        get() = parentWidth
    override val borderHeight: Int
        get() = parentHeight
    override val petHeight: Int
        get() = measuredHeight
    override val petWidth: Int
        get() = measuredWidth

    override val lottieView: LottieAnimationView
        get() = findViewById<LottieAnimationView>(R.id.lottiePet)
    /**
     * Property initializers run in declaration order, so PetWanderer receives this before init
     * inflates the layout.
     */
    var petAnimHelper: PetWanderer = PetWanderer(this)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottiePet)
        // Posting defers the read until the parent has measured. The parent must be a ViewGroup,
        // or the cast in syncParentSize throws.
        this.post {
            syncParentSize(this@PetView4Act)
        }
    }

    private fun syncParentSize(act: PetView4Act) {
        val group = act.parent as ViewGroup
        act.parentWidth = group.measuredWidth
        act.parentHeight = group.measuredHeight
    }


    override fun moveTo(x: Int, y: Int) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    /**
     * Always returning true keeps the gesture, so MOVE and UP events continue to arrive here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling the animator stops the wanderer from moving the view while it is
                // being dragged.
                petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // 获取移动的距离
                val moveX: Float = event.rawX - lastTouchX
                val moveY: Float = event.rawY - lastTouchY

                // 更新起始位置
                lastTouchX = event.rawX
                lastTouchY = event.rawY

                // Example: x=100 and rawX goes from 500 to 530, giving newX=130. That value is
                // clamped to [0, screen width − measuredWidth]; with a 1080 screen and a 200
                // width, the maximum is 880. The clamp uses the screen size, not parentWidth.
                var newX = x.toInt() + moveX.toInt()
                var newY = y.toInt() + moveY.toInt()
                if (newX < 0) newX = 0
                else if (newX > ScreenUtils.getScreenWidth() - measuredWidth)
                    newX = ScreenUtils.getScreenWidth() - measuredWidth

                // The vertical limits are topBound() at the top and, at the bottom, the screen
                // height minus bottomMargin and bottomOffset().
                if (newY < PetManager.dimens.topBound())
                    newY = PetManager.dimens.topBound()
                else if (newY > ScreenUtils.getScreenHeight() - PetManager.dimens.bottomMargin - PetManager.dimens.bottomOffset())
                    newY = ScreenUtils.getScreenHeight() - PetManager.dimens.bottomMargin - PetManager.dimens.bottomOffset()
                // 更新view的位置
                x = newX.toFloat()
                y = newY.toFloat()
            }

            MotionEvent.ACTION_UP -> {
                // This runs on every UP, whether or not the view was moved.
                petAnimHelper.moveDown()
            }


        }
        return true

    }

    /**
     * Only found views are cached, so an id that returned null is looked up again on the next
     * call.
     */
    val viewCache = mutableMapOf<Int, View>()
    fun getCachedView(id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            if (cacheView != null) {
                viewCache[id] = cacheView
            }
        }
        return cacheView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The pet is stored before moveDown, so any path lookup the wanderer makes through getAnimPath
     * already sees it.
     */
    fun setPet(pet: PetBean) {
        this.pet = pet
        petAnimHelper.moveDown()
    }
}
