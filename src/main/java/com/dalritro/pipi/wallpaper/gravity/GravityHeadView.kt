/*
 * Shows a three-slot header of gravity wallpaper previews inside a FrameLayout. setup inflates the
 * header layout, keeps the container, fragment and list, and wires the click handlers; the
 * setGravityHeaderImage methods then fill each slot with a preview and a tag icon. A click on slot
 * n records a tracking event and opens the preview screen at list position n-1. Views are looked
 * up through findCachedView, which remembers each lookup by id. An AdEvent may show an
 * interstitial ad in the stored container, so setup must run before any setter, click or event.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdEvent
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCipher

/**
 * 重力壁纸列表头部转体
 */
class GravityHeadView : FrameLayout {
    private var container: ViewGroup? = null
    private var beanList: List<GravityBean>? = null
    private var gravityBean1: GravityBean? = null
    private var gravityBean2: GravityBean? = null
    private var gravityBean3: GravityBean? = null
    /**
     * Set only in setup; reading it before then, as onMessageEvent does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * A vipFeatures value of exactly 1 shows the VIP tag; any other value, 0 included, shows the
     * bg_3d image.
     */
    private fun setVipTag(headerImage: ImageView, isVip: Int) {
        Glide.with(context)
                .load(if (isVip == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
                .into(headerImage)
    }

    private fun loadPreviewImage(gravityBean: GravityBean, gravityHeaderImage: ImageView) {
        Glide.with(context).
            load(gravityBean.previewImage).into(gravityHeaderImage)
        // Enabled here so the slot accepts clicks once a bean is bound to it.
        gravityHeaderImage.isEnabled = true
    }

    /**
     * Runs once from setup, after inflation; if an id were missing, findCachedView would return
     * null and the cast would throw.
     */
    private fun bindClickListeners() {
        (findCachedView(R.id.gravityHeaderImage1) as ImageView).setOnClickListener {
            navigateToBean(gravityBean1)
            openPreview(1)
        }
        (findCachedView(R.id.gravityHeaderImage2) as ImageView).setOnClickListener {
            navigateToBean(gravityBean2)
            openPreview(2)
        }
        (findCachedView(R.id.gravityHeaderImage3) as ImageView).setOnClickListener {
            navigateToBean(gravityBean3)
            openPreview(3)
        }
    }

    private fun openPreview(index: Int) {
        GravityPreviewActivity.launcher.start(context, GravityBeanList().apply {
            // Slots are numbered from 1 while the list starts at 0, so slot 3 opens position 2.
            position = index - 1
            // Requires setup to have stored a list whose runtime type is ArrayList; otherwise this
            // cast throws.
            listData = beanList as ArrayList<GravityBean>
        })
    }

    private fun navigateToBean(gravityBean: GravityBean?) {
        // Records a tracking event through EventTracker, with labels built from decoded strings.
        EventTracker.trackEvent(StringCipher.decode(""),
            EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode("")))
    }

    // 按配置的概率弹出插屏广告，未取到配置时按 30% 处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdEvent) {
        // Without a config the threshold is 30; ran spans 0 to 99, so ran < 30 holds for 30 of the
        // 100 outcomes, a 30% chance.
        val i = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        val ran = (Math.random() * 100).toInt()
        Tag.logTagged(StringCipher.decode("") + ran + StringCipher.decode("") + i)
        if (ran < i) {
            AdController2.AdControllerBuilder(StringCipher.decode(""), StringCipher.decode(""), AdType.INSERT)
                .withForceShow()
                .withAdView(AdContainer().apply {
                    // The ad is placed in the container that was handed to setup.
                    this.setContainerView(this@GravityHeadView.container)
                })
                .build().show(fragment.requireActivity())
        }
    }

    fun setGravityHeaderImage1(gravityBean: GravityBean) {
        gravityBean1 = gravityBean
        // Needs setup first: before inflation the lookups return null and the casts throw.
        setVipTag(findCachedView(R.id.imgTag1) as ImageView, gravityBean.vipFeatures)
        loadPreviewImage(gravityBean, findCachedView(R.id.gravityHeaderImage1) as ImageView)
    }

    fun setGravityHeaderImage2(gravityBean: GravityBean) {
        gravityBean2 = gravityBean
        setVipTag(findCachedView(R.id.imgTag2) as ImageView, gravityBean.vipFeatures)
        loadPreviewImage(gravityBean, findCachedView(R.id.gravityHeaderImage2) as ImageView)
    }

    fun setGravityHeaderImage3(gravityBean: GravityBean) {
        gravityBean3 = gravityBean
        setVipTag(findCachedView(R.id.imgTag3) as ImageView, gravityBean.vipFeatures)
        loadPreviewImage(gravityBean, findCachedView(R.id.gravityHeaderImage3) as ImageView)
    }

    fun setup(containerView: ViewGroup, fragment: Fragment, beanList: List<GravityBean>) {
        this.fragment = fragment
        container = containerView
        this.beanList = beanList
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        bindClickListeners()
    }

    open fun clearViews() {
        // Drops the stored lookups so the next findCachedView searches the view hierarchy again.
        viewCache.clear()
    }

    open fun findCachedView(resId: Int): View? {
        val cachedView = viewCache[resId]
        // A lookup that finds nothing is not stored, so a later call for the same id searches
        // again.
        if (cachedView == null) {
            val view = findViewById<View?>(resId)
            return if (view == null) {
                null
            } else {
                viewCache[resId] = view
                view
            }
        }
        return cachedView
    }

    /**
     * Maps a view id to the view found for it; filled lazily by findCachedView.
     */
    val viewCache = mutableMapOf<Int, View>()
}
