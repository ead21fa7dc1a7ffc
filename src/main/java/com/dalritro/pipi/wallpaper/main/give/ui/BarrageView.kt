/*
 * Shows a looping scroll of user entries, each an inflated layout with a circle-cropped avatar and
 * a name cut to five characters. setData appends users and starts the chain at index 0. Each entry
 * enters at the right edge and slides left over 10 seconds at constant speed. Once it passes a
 * third of the width, and while at most two children are shown, it starts the next index, wrapping
 * to 0 after the last. Finished entries remove themselves, and the entry's tag carries its list
 * index from creation to the chaining step.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.StringCipher

class BarrageView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?,
                @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val userInfoList = ArrayList<UserInfo>()

    /**
     * Does nothing on an empty list; an index past the end wraps to 0, so three users show as 0,
     * 1, 2, 0 and so on.
     */
    private fun addBarrageItem(index: Int) {
        if (userInfoList.size <= 0) return
        val view = createBarrageItem(if (index >= userInfoList.size) 0 else index)
        addView(view, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        ))
        // Starts just past the right edge and ends at -width + 200, e.g. width 1080 moves from
        // 1080 to -880.
        view.x = width.toFloat()
        startBarrageAnimation(view, view.x, -width.toFloat() + 200)
    }

    private fun startBarrageAnimation(view: View, startX: Float, endX: Float) {
        val anim = ValueAnimator.ofFloat(startX, endX)
        // Local to each animation, so every entry starts at most one successor.
        var shouldAdd = true
        anim.addUpdateListener {
            view.x = it.animatedValue as Float
            // 移过三分之一宽度后接着显示下一条，每条只触发一次
            if (view.x <= width / 3F && childCount <= 2 && shouldAdd) {
                shouldAdd = false
                // The tag is set in createBarrageItem; the index plus one may exceed the list, and
                // addBarrageItem wraps it.
                addBarrageItem((view.tag as Int) + 1)
            }
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Removing the finished view lowers childCount, which lets the threshold check
                // above add new entries.
                removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        anim.interpolator = LinearInterpolator()
        anim.duration = 10000L
        anim.start()
    }

    /**
     * Appends rather than replaces, and each call starts a new chain from index 0 alongside any
     * running one.
     */
    fun setData(userList: ArrayList<UserInfo>) {
        this.userInfoList.addAll(userList)
        addBarrageItem(0)
    }

    /**
     * The index must lie inside the list; a name such as "abcdefg" is shown as "abcde" plus the
     * decrypted suffix.
     */
    fun createBarrageItem(index: Int): View {
        var rootView = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        Glide.with(context).load(userInfoList[index].iconUrl)
                .apply(RequestOptions().circleCrop())
                .into(rootView.findViewById<ImageView>(R.id.userInfoIcon))
        rootView.findViewById<TextView>(R.id.userName).text =
                (if (userInfoList[index].userName.length > 5) userInfoList[index].userName.substring(0, 5) else userInfoList[index].userName) + StringCipher.decrypt("")
        rootView.tag = index
        return rootView
    }

    /**
     * Once the list is empty, chain calls from animations still running return early in
     * addBarrageItem.
     */
    fun reset() {
        userInfoList.clear()
        clearAnimation()
        removeAllViews()
    }

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * Caches views found by id; a miss is not stored, so the lookup repeats until the view exists.
     */
    fun getCachedView(i: Int): View? {
        val cache = cachedViews
        var view = cache[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) {
                cache[i] = view
            }
        }
        return view
    }
}
