/*
 * Moves a pet view around the screen edges as a chain of ValueAnimator moves: snap to a side wall
 * or drop to the floor, walk along the floor, climb a wall, then drop again or stop. Each move
 * cancels the animator held in the shared animator field before it starts its own. Each move's
 * update listener starts the next move when its value reaches the target. Each move also switches
 * the Lottie clip through playAnim and mirrors the view with rotationY.
 */
package unnamed

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.constants.Tag.fallbackTag
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.random.Random

class PetWanderer(var pet: PetController) {
    var animator: ValueAnimator? = null
    private var lottieView: LottieAnimationView? = null
    var position = IntPair(0, 0)
    /**
     * Does nothing when the pet has no path for the clip or the file is absent, so the view keeps
     * its current clip. Otherwise it stops the running clip and then loads the file stream, keyed
     * by its absolute path, before playing it.
     */
    private fun playAnim(startAnim: PetAnimLottie) {
        val filePath = pet.getAnimPath(startAnim)
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        //没有动画资源
        if (!file.exists()) {
            Tag.fallbackTag("${StringCipher.obtain("")}$filePath")
            return
        }
        getLottieView()?.cancelAnimation()
        getLottieView()?.setAnimation(FileInputStream(file), file.absolutePath)
        getLottieView()?.playAnimation()
    }

    /**
     * Reads pet.lottieView on each call until the view is non-null, then keeps that reference.
     */
    private fun getLottieView(): LottieAnimationView? {
        if (lottieView == null) {
            lottieView = pet.lottieView
        }
        return lottieView
    }

    /**
     * Near either wall (gap to that wall below sideMargin), the pet snaps to a wall; anywhere else
     * it first drops to the floor.
     */
    fun updateMovement() {
        if (pet.curX < PetManager.dimens.sideMargin || pet.borderWidth - pet.curX - pet.petWidth < PetManager.dimens.sideMargin) {
            snapToWall()
        } else {
            moveDown()
        }
    }

    /**
     * Falls to the floor at one pixel per millisecond: a 900 px drop lasts 900 ms. Reaching the
     * floor starts the walk toward the wall with the larger gap.
     */
    fun moveDown() {
        animator?.cancel()
        playAnim(PetAnimLottie.DOWN_ANIM)
        val startY = pet.curY
        val endY = pet.borderHeight - pet.petHeight - PetManager.dimens.bottomMargin
        animator = ValueAnimator.ofInt(startY, endY)
        animator?.apply {
            duration = abs(endY - startY.toLong())
            addUpdateListener { animation ->
                val y = animation.animatedValue as Int
                pet.moveTo(pet.curX, y)
                // The animator's last frame yields exactly endY, so this check fires once, when
                // the move ends.
                if (y == endY) {
                    moveToFartherWall()
                }
            }
            start()
        }
    }

    /**
     * Slides horizontally in a fixed 300 ms, then shows the left-facing clip.
     */
    private fun snapToWall() {
        animator?.cancel()
        val startX = pet.curX

        //向左或向右
        val endX: Int =
            if (startX < PetManager.dimens.sideMargin || pet.borderWidth - startX - pet.petWidth >= PetManager.dimens.sideMargin) {
                0
            } else {
                pet.borderWidth - pet.petWidth
            }

        animator = ValueAnimator.ofInt(startX, endX)
        animator?.apply {
            duration = 300L
            addUpdateListener { animation ->
                val x = animation.animatedValue as Int
                pet.moveTo(x, pet.curY)
                if (x == endX) {
                    stopFacingLeft()
                }
            }
            start()
        }
    }

    private fun stopFacingLeft() {
        playAnim(PetAnimLottie.LEFT_ANIM)
        animator?.cancel()
    }

    /**
     * Climbs the left wall to a random height over 4 to 6 seconds.
     */
    private fun moveUpLeft() {
        animator?.cancel()
        playAnim(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 0f // 朝左
        val startPoint = IntPair(pet.curX, pet.curY)
        val endPoint = IntPair(0, randomClimbY())
        animator =
            ValueAnimator.ofObject(TypeEvaluator<IntPair> { fraction, start, end ->
                val x = if (fraction in 0.0..0.2) { //20%的时间对齐左墙
                    startPoint.x - startPoint.x * fraction * 5
                } else {
                    0f
                }
                val yDiff = (end.y - start.y)
                // The abs keeps y moving upward: from 1500 toward 600, fraction 0.5 gives 1050.
                val y = startPoint.y - abs(yDiff * fraction)
                IntPair(x.toInt(), y.toInt())
            }, startPoint, endPoint)
        animator?.apply {
            duration = IntRange(4000, 6000).random(Random).toLong()
            addUpdateListener { animation ->
                val point = animation.animatedValue as IntPair
                pet.moveTo(point.x, point.y)
                if (point.y == endPoint.y) {
                    chooseNextAction()
                }
            }
            start()
        }
    }


    /**
     * Climbs straight to topMargin at 10 ms per pixel.
     */
    private fun moveUp() {
        animator?.cancel()
        playAnim(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 180f
        val startY = pet.curY
        val endY = PetManager.dimens.topMargin
        animator = ValueAnimator.ofInt(startY, endY)
        animator?.apply {
            duration = 10 * abs(endY - startY.toLong())
            addUpdateListener { animation ->
                val y = animation.animatedValue as Int
                pet.moveTo(pet.curX, y)
                if (y == endY) {
                    chooseNextAction()
                }
            }
            start()
        }
    }

    /**
     * Same two-phase path as moveUpLeft, but it mirrors the view and the x target is the right
     * wall.
     */
    private fun moveUpRight() {
        animator?.cancel()
        playAnim(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 180f // 朝右
        val startPoint = IntPair(pet.curX, pet.curY)
        val endPoint =
            IntPair(pet.borderWidth - pet.petWidth, randomClimbY())
        animator =
            ValueAnimator.ofObject(TypeEvaluator<IntPair> { fraction, start, end ->
                val x = if (fraction in 0.0..0.2) { //20%的时间对齐右墙
                    startPoint.x + (endPoint.x-startPoint.x) * 1 * fraction * 5
                } else {
                    endPoint.x.toFloat()
                }
                val yDiff = (end.y - start.y)
                val y = startPoint.y - abs(yDiff * fraction)
                IntPair(x.toInt(), y.toInt())
            }, startPoint, endPoint)
        animator?.apply {
            duration = IntRange(4000, 6000).random(Random).toLong()
            addUpdateListener { animation ->
                val point = animation.animatedValue as IntPair
                pet.moveTo(point.x, point.y)
                if (point.y == endPoint.y) {
                    chooseNextAction()
                }
            }
            start()
        }
    }

    /**
     * Example with topMargin 100 and bottomLimit 1600: validUpRange is 1600 - 500 = 1100, so the
     * target is drawn from 100..1100 and never from the lowest third. If the range is empty, the
     * top margin is used.
     */
    private fun randomClimbY(): Int {
        val topLimit = PetManager.dimens.topMargin
        val bottomLimit = pet.borderHeight - pet.petHeight
        val validUpRange = bottomLimit - (bottomLimit - topLimit) / 3
        return if (topLimit < validUpRange) {
            IntRange(topLimit, validUpRange).random(Random)
        } else {
            topLimit
        }
    }

    /**
     * Two times in three the pet drops from the wall; otherwise the current animator is cancelled
     * and the pet stays where it is.
     */
    private fun chooseNextAction() {
        val random = IntRange(1, 3).random(Random)
        when (random) {
            1, 2 -> {
                moveDown()
            }

            3 -> {
                stopAnimation()
            }

            else -> {}
        }
    }

    /**
     * Walks to the left wall at 10 ms per pixel.
     */
    private fun moveLeft() {
        animator?.cancel()
        playAnim(PetAnimLottie.LEFT_ANIM)
        getLottieView()?.rotationY = 0f
        val startX = pet.curX
        val endX = 0
        animator = ValueAnimator.ofInt(startX, endX)
        animator?.apply {
            duration = 10 * abs(endX - startX.toLong())
            addUpdateListener { animation ->
                val x = animation.animatedValue as Int
                pet.moveTo(x, pet.curY)
                if (x == endX) {
                    chooseAfterClimb()
                }
            }
            start()
        }
    }

    /**
     * 到达左边后，选择上攀还是向右走
     */
    private fun chooseAfterClimb() {
        // Each branch is chosen with even odds; any other value from the range is impossible.
        val random = IntRange(1, 2).random(Random)
        when (random) {
            1 -> moveUpLeft()
            2 -> moveRight()
            else -> {}
        }
    }

    /**
     * Used at the right wall: climb it or walk back left, with even odds.
     */
    private fun chooseNextSideMove() {
        val random = IntRange(1, 2).random(Random)
        when (random) {
            1 -> moveUpRight()
            2 -> moveLeft()
            else -> {}
        }
    }

    /**
     * Walks to the right wall at 10 ms per pixel, mirrored to face right.
     */
    private fun moveRight() {
        animator?.cancel()
        playAnim(PetAnimLottie.RIGHT_ANIM)
        getLottieView()?.rotationY = 180f
        val startX = pet.curX
        val endX = pet.borderWidth - pet.petWidth
        animator = ValueAnimator.ofInt(startX, endX)
        animator?.apply {
            duration = 10 * abs(endX - startX.toLong())
            addUpdateListener { animation ->
                val x = animation.animatedValue as Int
                pet.moveTo(x, pet.curY)
                if (x == endX) {
                    chooseNextSideMove()
                }
            }
            start()
        }
    }

    private fun stopAnimation() {
        animator?.cancel()
    }

    /**
     * Compares the left gap (curX) with the right gap. Example with borderWidth 1000, petWidth 100
     * and curX 600: the right gap is 300, so the pet walks left.
     */
    private fun moveToFartherWall() {
        if (pet.curX > (pet.borderWidth - pet.curX - pet.petWidth)) {
            moveLeft()
        } else {
            moveRight()
        }
    }

}
