/*
 * Shows a list of landing previews: each row has a preview image, a VIP label, a horizontal row of
 * element groups and a set-wallpaper button. selectItem makes one row current: it reports a show
 * event, clears the old row, moves the one shared element-group adapter to the new row, and passes
 * this adapter, which is also the load listener, to LandingPresenter. onLoadSuccess and
 * onLoadError act only when the id matches the current row. On success the first group goes to
 * ElementGroupLoader through switchElementPack. When that group has loaded, renderPreview stores
 * the choice in LandingWallpaperHelper, attaches the one shared GLSurfaceView and
 * ParticleRenderer, and enables the button. The rows share position, holderMap, the single
 * element-group adapter and the single surface view, which moves from row to row.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

import unnamed.ActivityMapper
import unnamed.ElementLoadListener as DownloadListener
import unnamed.ElementGroupLoader
import unnamed.EventReporter6
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LandingPresenter
import unnamed.LandingTracker
import unnamed.LandingWallpaperHelper
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ParticleRenderer
import unnamed.ReportAction
import unnamed.ReportEntry
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * The adapter serves as the list adapter and also as the listener for row-level loads, so both
 * roles read the same position and holderMap.
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list), LoadMoreModule, DownloadListener {

    /**
     * 生成格式化的ID字符串
     *
     * @param bean 着陆页面的Bean对象，用于判断是否追加后缀
     * @return 格式化后的ID字符串：如果bean的make属性为true，则在ID后追加后缀，否则直接返回ID
     */
    private fun Int.formatId(bean: LandingBean): String {
        // 根据bean的make属性决定是否追加后缀
        return if (bean.make) this.toString() + StringCipher.decode("") else this.toString()
    }

    // 用于存储每个条目的ViewHolder，以便后续操作
    private var holderMap = hashMapOf<Int, BaseViewHolder>()
    // 元素组适配器实例，用于管理条目中的元素组数据
    private val elementGroupAdapter = ElementGroupAdapter()

    // 当前选中的条目位置，初始值为-1表示未选中
    private var position = -1

    // 渲染器实例，用于处理粒子效果的渲染
    private var renderer: ParticleRenderer? = null
    // GLSurfaceView实例，用于展示渲染内容
    private var surfaceView: GLSurfaceView? = null

    // 当前Activity的引用，用于埋点信息和设置壁纸
    private var activity: Activity? = null

    // 当前分类
    var category: CategoryBean? = null

    /**
     * 设置当前Activity的引用
     *
     * @param activity 当前Activity的实例，用于在需要时提供上下文信息
     */
    fun setActivity(activity: Activity) {
        // The stored activity goes to ActivityMapper for every tracked event, and the
        // set-wallpaper click dereferences it with !!, so it must be set before a user can tap
        // that button.
        this.activity = activity
    }

    /**
     * 初始化LandingPreviewAdapter
     *
     * 该代码块为元素组适配器设置了一个item点击监听器，当item被点击时，执行onItemClick函数。
     */
    init {
        // Registered once, because the same adapter instance is moved between rows instead of
        // being created for each row.
        elementGroupAdapter.setOnItemClickListener(::onItemClick)
    }

    /**
     * 获取当前选中的条目实体
     *
     * @return 当前选中的LandingBean对象
     */
    val currentItem: LandingBean
        get() = getItem(position)

    /**
     * 设置 GLSurface
     */
    private fun createGlSurfaceView() {
        // 如果surfaceView为空，则创建一个新的GLSurfaceView对象
        if (surfaceView == null) {
            // Created on the first bind and reused for every row. The EGL client version has to be
            // set before setRenderer, which setupRenderer calls later.
            surfaceView = GLSurfaceView(context).apply {
                // 设置OpenGL ES的版本，这里设置为2
                setEGLContextClientVersion(2)
            }
        }
    }

    /**
     * 获取详情页广告的容器视图组
     *
     * 该方法从视图映射表中取出当前 position 对应的视图持有者，
     * 并从中获取详情页广告的容器视图组（FrameLayout）。
     *
     * @return detailVideoAdLayout 详情页广告的容器视图组
     */
    fun getDetailVideoAdLayout(): ViewGroup {
        // Uses the holder cached for the current position. The !! throws if no row is bound there,
        // so callers need a selected, bound row.
        return holderMap[position]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
    }

    /**
     * Binds each row in its idle state. The group list is hidden and the button disabled, and only
     * renderPreview turns them on once the current row's group has loaded.
     */
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // 设置holderMap中的数据
        holderMap[holder.layoutPosition] = holder
        holder.itemView.run {
            // 加载图片
            Glide.with(this@LandingPreviewAdapter.context).load(item.previewImage)
                .into(findViewById<ImageView>(R.id.landingPreviewImageView))
            // 设置VIP标签
            if (item.vipFeatures == 1) {
                findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
            }
            // 设置元素组布局管理器
            findViewById<RecyclerView>(R.id.landingPreviewElementGroup).apply {
                // The list stays invisible and has no adapter here. selectItem attaches the shared
                // adapter only to the current row.
                visibility = View.INVISIBLE
                layoutManager = LinearLayoutManager(this@LandingPreviewAdapter.context, RecyclerView.HORIZONTAL, false)
            }
            // 设置壁纸按钮背景
            findViewById<BoomTextView>(R.id.landingSetWallpaper).apply {
                // 设置按钮背景，根据用户登录状态设置不同样式
                setBackgroundResource(
                    if (UserSessionManager.isUserLoggedIn()) {
                        R.drawable.bg_theme_c35_nature
                    } else {
                        R.drawable.bg_common_button_c35
                    }
                )
                // 先禁用按钮，再设置点击事件
                this.isEnabled = false
                // The tap reads elementGroupAdapter.selectedPosition at click time. Only the
                // current row's button is ever enabled, so this is the group now shown in that
                // row.
                setOnClickListener {
                    EventTracker.track(
                        StringCipher.decode(""),
                        EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            divideTwo = item.id.toString() + StringCipher.decode("") +
                                    item.elementGroup[elementGroupAdapter.selectedPosition].groupCode,
                            activityInfoBean = ActivityMapper.map(activity).info
                        )
                    )
                    // The click report takes its category code from
                    // LandingPreviewActivity.category, using an empty string when that is null.
                    val reportEntry = ReportEntry(item.id.toString(), LandingTracker.source(), ReportAction.clickAction())
                    reportEntry.categoryId = LandingPreviewActivity.category?.code ?: ""
                    reportEntry.firstDayFlag = UserSessionManager.getFirstDayFlag().toString()
                    reportEntry.userSex = UserSessionManager.getUserSex().toString()
                    EventReporter6.report(reportEntry)
                    // The helper's selection is reset before onSetClicked gets the activity, the
                    // bean, the chosen group and this row's ad container.
                    LandingWallpaperHelper.resetSelection(this@LandingPreviewAdapter.context)
                    LandingTracker.onSetClicked(
                        activity!!,
                        item,
                        item.elementGroup[elementGroupAdapter.selectedPosition],
                        holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
                    )
                }
            }
        }
        // Makes sure the shared surface view exists before any row is selected and needs it.
        createGlSurfaceView()
    }

    /**
     * 切换到指定位置的项目
     *
     * @param position 选中项目的位置
     */
    fun selectItem(position: Int) {
        // 追踪事件
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                performance = StringCipher.decode(""),
                divideTwo = getItem(position).id.toString(),
                activityInfoBean = ActivityMapper.map(activity).info
            )
        )
        // The show event is reported on every call, including a repeat of the current position.
        // Only the view switch below is skipped for a repeat.
        val reportEntry = ReportEntry(getItem(position).id.toString(), LandingTracker.source(), ReportAction.showAction())
        reportEntry.categoryId = category?.code.orEmpty()
        reportEntry.firstDayFlag = UserSessionManager.getFirstDayFlag().toString()
        reportEntry.userSex = UserSessionManager.getUserSex().toString()
        EventReporter6.report(reportEntry)
        // 如果当前选中项与传入的position相同，则不进行任何操作
        if (this.position == position) return
        // 清除上一条目的元素组数据，并重置Item视图
        resetItemViews()
        // Assigned after resetItemViews, which clears the old row through the old position. It is
        // also assigned before the presenter starts, so the id checks in the callbacks compare
        // against the new row.
        this.position = position
        // 加载新的元素组列表数据
        val holder = holderMap[position]
        // The single element-group adapter now belongs to the new row. resetItemViews already
        // detached it from the old one.
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = elementGroupAdapter
        LandingPresenter(this).setLandingBean(getItem(this.position))
    }

    /**
     * 处理加载错误的回调方法
     *
     * 当加载失败时，此方法被调用，用于更新UI状态，让用户知道加载过程中出现了问题
     *
     * @param id 项的唯一标识符，用于判断哪个项的加载出现了问题
     */
    override fun onLoadError(id: Int) {
        // 检查当前位置的项标识符是否与加载失败的项标识符相同
        if (getItem(position).id != id) return
        // 更新UI，隐藏加载视图
        setLoadingVisible(false)
        // 弹出错误提示
        Toast.makeText(context, StringCipher.decode(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * 加载成功后的回调函数
     *
     * 当指定ID的条目加载成功时，此函数被调用，用于处理加载成功后的数据和视图展示
     *
     * @param id 加载成功的条目的ID
     */
    override fun onLoadSuccess(id: Int) {
        // 获取当前条目数据
        val landingBean = getItem(position)
        // 检查当前条目的ID是否与加载成功的ID一致
        if (landingBean.id != id) return
        // Group 0 is selected before the list is set, so renderPreview and the set button read
        // index 0 until the user picks another group.
        elementGroupAdapter.run {
            // 选中第一个元素组并设置元素组数据
            selectedPosition = 0
            setList(this@LandingPreviewAdapter.getItem(position).elementGroup)
        }
        // 渲染器已创建时，把surfaceView重新加入当前条目的预览容器
        if (renderer != null) {
            // Once a renderer exists, setupRenderer no longer adds the view. The shared surface
            // view is therefore put into the new row's container here, after resetItemViews took
            // it out of the previous row.
            holderMap[position]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(surfaceView)
        }
        // 如果有元素组，则切换到第一个元素组
        if (landingBean.elementGroup.isNotEmpty()) {
            // When isFirst is true, renderPreview fades out the static image. With no groups
            // nothing further runs, so the loader and the disabled button stay as they were.
            switchElementPack(id, landingBean.elementGroup[0], true)
        }
    }

    /**
     * 设置加载状态可见性
     *
     * @param isVisible 是否可见
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        // 根据可见性参数设置视图的可见状态
        holderMap[position]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 处理元素组的点击事件
     *
     * 当一个元素组被点击时，更新选中状态，并加载对应的元素包
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 检查点击的项是否已经是选中状态，如果是，则不进行后续操作
        if (elementGroupAdapter.selectedPosition == position) return
        // 更新选中状态
        elementGroupAdapter.selectedPosition = position
        // selectedPosition has already changed, so renderPreview will store the newly clicked
        // group. Passing isFirst false below leaves the preview image's visibility as it is.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                activityInfoBean = ActivityMapper.map(activity).info
            )
        )
        // 加载选中的元素组
        switchElementPack(getItem(this.position).id, elementGroupAdapter.data[position], false)
    }

    /**
     * 切换元素组为指定id和元素组
     *
     * @param themeId 主题id
     * @param elementGroup 元素组
     * @param isFirst 是否是第一个
     */
    private fun switchElementPack(themeId: Int, elementGroup: LandingElementGroupBean, isFirst: Boolean) {
        // 设置加载视图可见性
        setLoadingVisible(true)
        // 加载元素组
        ElementGroupLoader(themeId, object : DownloadListener {
            // A result is dropped if the user has moved to another row in the meantime: the loaded
            // id is compared with the id of the row that is current now.
            override fun onLoadSuccess(id: Int) {
                // 检查加载成功的ID是否与当前位置对应
                if (getItem(this@LandingPreviewAdapter.position).id != id) return
                // 设置加载状态为不可见
                setLoadingVisible(false)
                // position here is the adapter's field, so the holder is the row that is current
                // when the callback arrives.
                holderMap[position]?.let { renderPreview(it, isFirst) }
            }

            // The error path only hides the loader and shows a toast. The button stays disabled
            // and the group list stays hidden.
            override fun onLoadError(id: Int) {
                // 检查加载中的ID是否与当前位置对应
                if (getItem(this@LandingPreviewAdapter.position).id != id) return
                // 设置加载状态为不可见
                setLoadingVisible(false)
                // 弹出错误提示
                Toast.makeText(context, StringCipher.decode(""), Toast.LENGTH_SHORT)
                    .show()
            }
        }).load(elementGroup)
    }

    /**
     * 重置当前选中item的视图状态
     *
     * 该方法用于重置当前选中项及其元素组的视图，将它们恢复到初始状态
     * 主要用于在切换条目前，清除当前显示的内容和状态
     */
    private fun resetItemViews() {
        // 检查当前选中项是否存在
        if (position == -1) return
        // 获取当前选中项的持有者
        val holder = holderMap[position]
        // 移除当前选中项中元素组视图
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
        // Takes out the shared surface view so it can be added to the next row, because an Android
        // view may have only one parent at a time.
        holder?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
        // Puts the row back in its pre-load state: image shown, loader shown, group list hidden.
        // This matches what a fresh load of the row expects.
        holder?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
    }

    /**
     * 渲染预览
     *
     * 此方法更新当前选中的壁纸数据并设置渲染器，启用设置壁纸按钮并显示元素组，
     * 需要动画时以动画隐藏预览图。
     *
     * @param holder 持有预览视图的BaseViewHolder对象
     * @param isAnimate 是否使用动画效果隐藏预览图
     */
    private fun renderPreview(holder: BaseViewHolder, isAnimate: Boolean) {
        // All view and helper updates go through runOnMainThread, so the loader callback does not
        // have to arrive on the UI thread.
        runOnMainThread {
            // For example, id 42 gives the name "42" when make is false; when make is true, a
            // decoded suffix is appended to it.
            LandingWallpaperHelper.setSelectedName(getItem(position).id.formatId(getItem(position)))
            LandingWallpaperHelper.setElementGroup(getItem(position).elementGroup[elementGroupAdapter.selectedPosition])
            // The first call creates the renderer and attaches the surface view to this row. Later
            // calls only cycle the existing view.
            setupRenderer()
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            if (isAnimate) {
                // The image is hidden over 1200 ms only after a row's first group loads. Later
                // group switches do not animate it.
                AnimationUtils.animate(
                    holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200L
                )
            }
        }
    }

    /**
     * 设置渲染器
     *
     * 该方法负责在GLSurfaceView对象上初始化或重置粒子渲染器
     * 如果已经存在一个粒子渲染器实例，则仅通过暂停和恢复渲染来重置它
     * 如果不存在粒子渲染器实例，则创建一个新的粒子渲染器并将其与GLSurfaceView关联
     */
    private fun setupRenderer() {
        // 如果粒子渲染器实例不存在，则创建一个新的实例
        if (renderer == null) {
            // 初始化粒子渲染器
            renderer = ParticleRenderer(context)
            // 将渲染器设置到GLSurfaceView上
            surfaceView!!.setRenderer(renderer)
            // 将GLSurfaceView添加到视图层次结构中
            holderMap[position]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(surfaceView)
        } else {
            // setRenderer may be called only once per GLSurfaceView, so the existing renderer is
            // kept and the view is cycled through onPause and onResume instead.
            surfaceView?.apply {
                // 暂停当前渲染
                onPause()
                // 恢复渲染
                onResume()
            }
        }

    }
}
