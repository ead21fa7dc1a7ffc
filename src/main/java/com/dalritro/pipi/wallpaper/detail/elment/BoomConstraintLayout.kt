/*
 * Gives a ConstraintLayout an endless pulse: startPulse replaces any running animator with one
 * that scales the view, and detaching from the window cancels it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class BoomConstraintLayout@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    var anim: ValueAnimator? = null

    fun startPulse() {
        // Cancelling first keeps repeated calls from stacking animators on one view.
        anim?.cancel()
        // Dividing by 100 gives a scale of 1.0 to 1.05 and back to 1.0, which is one 5% swell
        // every 1500 ms.
        anim = ValueAnimator.ofFloat(100f, 105f ,100f)
        anim?.addUpdateListener{ valueAnimator ->
            val scale = (valueAnimator?.animatedValue as Float) / 100
            scaleX = scale
            scaleY = scale
        }
        anim?.apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
