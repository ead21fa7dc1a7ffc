/*
 * A fragment that shows the same charging view inside its host activity. It adds the view to the
 * window's decor view, not to an overlay window. ChargeManager playback follows the lifecycle: it
 * plays on resume and pauses on pause and on detach. EventBus registration starts at first
 * visibility and ends at detach, and a ChargeFinishEvent finishes the host activity.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringCipher
import unnamed.ChargeFinishEvent

class ChargeFragment : BaseFragment() {
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        // Shared across instances. It is set true in initViews and cleared in onDetach.
        var isChargeShowing = false
    }

    override fun onDetach() {
        super.onDetach()
        Tag.logDefaultTag(StringCipher.decrypt(""))
        // 暂停播放壁纸
        ChargeManager.pausePlayback()
        isChargeShowing = false
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChargeFinishEvent) {
        Tag.logDefaultTag(StringCipher.decrypt(""))
        // Runs on the main thread. Finishing the activity leads on to onDetach, which pauses
        // playback and unregisters.
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayback()
    }

    override fun getLayoutId(): Int = R.layout.fragment_charge

    override fun onFirstVisible() {
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        val activity = requireActivity()
        val rootView = activity.window.decorView as ViewGroup
        val chargeView = ChargeManager.createFloatView(requireContext())
        // Added above the fragment's own layout, and onDestroyView does not remove it.
        rootView.addView(chargeView)
        ChargeManager.playWallPaper(requireContext())
        isChargeShowing = true
    }


    override fun onResume() {
        super.onResume()
        ChargeManager.play()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 根据资源ID缓存查找View
     * @param id View的资源ID
     * @return 找到的View，如果未找到或view为null则返回null
     */
    override fun findCachedView(@IdRes id: Int): View? {
        // The cache is checked first, then the fragment's root view. Only hits are stored, so a
        // miss is looked up again next time, and with no root view the result is null.
        return viewCache[id]
            ?: view?.findViewById<View>(id)?.also {
                viewCache[id] = it
            }
    }

    override fun clearViewCache() {
        // Stops views from a destroyed hierarchy from being returned after the view is recreated.
        viewCache.clear()
    }
}
