/*
 * Shows a preview of one widget and lets the user add it to the home screen. initListeners shows
 * the loading view and asks the detail presenter for the widget info. onWidgetInfoLoaded stores
 * the bean, draws the background and detail view, and may fetch location for weather. The
 * debounced apply button passes the bean to WidgetPresenter.applyWidget. onEditData then either
 * re-adds an existing appWidgetId (edit mode) or requests a pin with a five-second timeout, which
 * the WidgetIdPair EventBus event cancels. widgetInfo is the shared state: it is null until
 * loading succeeds, and most handlers do nothing or report empty values before that.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_super_widget_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageFileHelper
import com.bumptech.glide.Glide
import unnamed.ProgressListener
import unnamed.SingleWidgetListener
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WidgetAddedEvent
import unnamed.WidgetDetailPresenter
import unnamed.WidgetHelper
import unnamed.WidgetIdPair
import unnamed.WidgetInfo
import unnamed.WidgetPresenter
import unnamed.WidgetViewFactory

/**
 * The activity passes itself to both presenters through attach, and the listener overrides below
 * receive their results.
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), SingleWidgetListener {

    /**
     * Created only in onWidgetInfoLoaded, so it stays null after a load error and loadWeather
     * calls are skipped.
     */
    private var detailView: SuperWidgetDetailView? = null
    /**
     * Set once in onWidgetInfoLoaded; the apply button, tracking fields, download and
     * onWidgetAdded all check it for null first.
     */
    private var widgetInfo: WidgetInfoBean? = null

    /**
     * The lazy value is whatever attach returns, unlike myWidgetPresenter below, which uses apply
     * and so always keeps the presenter instance itself.
     */
    private val widgetPresenter by lazy {
        WidgetDetailPresenter().attach(this)
    }

    /**
     * apply makes the lazy value the WidgetPresenter even if attach returns something else.
     */
    private val myWidgetPresenter by lazy {
        WidgetPresenter().apply { attach(this@SuperWidgetDetailAct) }
    }

    /**
     * Bound to the main looper so the timeout runnable can touch abApply and show a dialog safely
     * on the UI thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * A single cached instance is needed because removeCallbacks in onMessageEvent and onDestroy
     * only cancels the same Runnable object that postDelayed queued.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            abApply.showButton()
            showGuideDialog() //如果申请固定预览图失败 打开指引弹窗
        }
    }

    private val locationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_super_widget_detail
    }

    /**
     * Registration is paired with unregister in onDestroy; EventBus throws if the same subscriber
     * registers twice.
     */
    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
    }

    /**
     * Besides the title, this wires the close and apply buttons, so they exist before any widget
     * info has loaded.
     */
    override fun initBackTitle() {
        super.initBackTitle()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.getTrackData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                vip_type = getVipStatusText(),
                widget_size = getWidgetStyle(),
                page_type = getWidgetCategory()
            )
        )

        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.getTrackData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                "",
                StringCipher.decrypt(""),
                StringCipher.decrypt(if (WidgetHelper.isPinWidgetSupported()) "" else "")
            )
        )
        // The close event records the widget code, or an empty string when nothing has loaded yet.
        ivClose.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""),
                EventTracker.getTrackData(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    pop_content = widgetInfo?.widgetCode ?: "",
                    share_platform = StringCipher.decrypt("")
                )
            )
            finish()
        }
        // An 800 ms single debounce drops rapid repeat taps; while widgetInfo is null (still
        // loading or failed), a tap does nothing.
        ClickUtils.applySingleDebouncing(abApply, 800L) {
            widgetInfo?.let { it ->
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.getTrackData(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        vip_type = getVipStatusText(),
                        widget_size = getWidgetStyle(),
                        share_platform = StringCipher.decrypt(""),
                        page_type = it.widgetCode ?: ""
                    )
                )
                myWidgetPresenter.applyWidget(this, widgetInfo = it)
            }
        }
    }

    /**
     * The when checks its branches in order and the first title match wins; a title matching none
     * of the four returns an empty string, and only the fourth branch appends getWidgetSource().
     */
    fun getWidgetStyle():String{
        return when (getWidgetTitle()) {
            StringCipher.decrypt("") -> {
                StringCipher.decrypt("")
            }

            StringCipher.decrypt("") -> {
                StringCipher.decrypt("")
            }

            StringCipher.decrypt("") -> {
                StringCipher.decrypt("")
            }

            StringCipher.decrypt("") -> {
                StringCipher.decrypt("") + getWidgetSource()
            }

            else -> {
                ""
            }
        }
    }
    /**
     * 获取 VIP状态 文本
     */
    private fun getVipStatusText(): String {
        // Before the widget info loads, the VIP label is an empty string.
        val status = widgetInfo ?: return ""
        val vipStatus = status.vipStatus
        val isVip = UserSessionManager.hasAnyVip()

        // Order matters: an account with any VIP, or vipStatus 2, takes the first branch even if
        // vipStatus is 0. Status 0 then splits on NewAppWidgetManager.isAvailable(), and an
        // unknown value such as 3 yields an empty string.
        return when {
            isVip || (vipStatus == 2) -> StringCipher.decrypt("")
            vipStatus == 0 -> if (!NewAppWidgetManager.isAvailable()) StringCipher.decrypt("") else StringCipher.decrypt("")
            vipStatus == 1 -> StringCipher.decrypt("")
            else -> ""
        }
    }

    /**
     * The loading view shown here is hidden again by either onWidgetInfoLoaded or onLoadError,
     * whichever the presenter calls.
     */
    override fun initListeners() {
        super.initListeners()
        ///获取数据
        loadingView.visibility = View.VISIBLE
        widgetPresenter.loadWidgetInfo(getWidgetCategory())
    }

    override fun onWidgetInfoLoaded(info: WidgetInfoBean) {
        this.loadingView.visibility = View.GONE
        // This must be set before requestLocation runs below, because requestLocation reads the
        // widget code from this field.
        this.widgetInfo = info
        //正常显示 绑定数据
        Glide.with(this)
            .load(info.widgetBackgroundUrl ?: "")
            .into(bg)
        // A fresh detail view is built from the loaded bean and added to widgetContainer inside
        // the apply block.
        detailView = WidgetViewFactory.createDetailView(this, info)
        detailView?.apply {
            //加入 Layout 中
            widgetContainer.addView(this)
            requestLocation() // 请求定位
        }
        updateButtonIcon(info,abApply)
    }

    /**
     * Only the two listed widget types request location. Success feeds the location to the detail
     * view's weather, and the empty failure callback leaves weather unloaded.
     */
    private fun requestLocation() {
        widgetInfo?.widgetCode?.let {
            if (it == WidgetType.Super_Smart_Purple_46.code || it == WidgetType.Super_Simple_MoonNight_46.code){
                locationHelper.requestLocation({ location -> detailView?.loadWeather(location) }, { })
            }
        }
    }

    /**
     * In edit mode a missing id extra defaults to 0, and nothing is added or finished. The
     * tracking and optional wallpaper download after the if/else still run in both modes.
     */
    override fun onEditData(it: WidgetInfo) {
        if (getWidgetTitle() == StringCipher.decrypt("")) {
            //编辑小组件 这个地方主动刷新
            val appWidgetId = intent.getIntExtra(StringCipher.decrypt(""),0)
            if (appWidgetId != 0) {
                // Re-adds the edited data to the existing widget id. The posted WidgetAddedEvent
                // carries the same id so subscribers can refresh it.
                NewAppWidgetManager.addWidget(this,it,appWidgetId)
                ToastUtils.showShort(StringCipher.decrypt(""))
                EventBus.getDefault().post(WidgetAddedEvent(appWidgetId))
                finish()
            }
        } else {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.getTrackData(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    pop_type = StringCipher.decrypt(""),
                    vip_type = StringCipher.decrypt(""),
                    pop_content = getVipStatusText(),
                    widget_size = getWidgetStyle(),
                    page_type = widgetInfo?.widgetCode ?: ""
                )
            )
            // When pinning is supported the button shows loading and the timeout is armed. Without
            // pin support the guide dialog opens at once.
            if (WidgetHelper.isPinWidgetSupported()) {
                abApply.showLoading()
                NewAppWidgetManager.requestPinWidget(this, it)
                // If no WidgetIdPair event arrives within 5000 ms, pinOverTimeRunnable restores
                // the button and opens the guide dialog.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            } else {
                showGuideDialog()
            }
        }
        EventTracker.track(
            eventId = StringCipher.decrypt(""),
            data = EventTracker.getTrackData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                vip_type = if (cbWallpaper.isChecked) StringCipher.decrypt("") else "",
                widget_size = getWidgetStyle(),
                page_type = widgetInfo?.widgetCode ?: ""
            )
        )
        // The background download depends only on the checkbox and starts right away, without
        // waiting for the pin result.
        if (cbWallpaper.isChecked) {
            //下载图片到本地
            downloadWidgetBackground()
        }
    }

    /////////下载本地////////
    private fun downloadWidgetBackground() {
        // With no loaded info there is no URL, so the method returns.
        val info = widgetInfo ?: return
        // A null widget code is passed as an empty string when building the save path.
        val saveFile = ImageFileHelper.getDownloadPath(this, info.widgetCode ?: "")
        DownloadHelper.download(
            info.widgetBackgroundUrl,
            saveFile,
            object : ProgressListener<String> {
                // Progress updates are ignored; no progress bar is driven from here.
                override fun onProgress(progress: Int, maxProgress: Int) {
                }

                override fun onComplete() {
                    UserSessionManager.dismissProgressDialog(this@SuperWidgetDetailAct)
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }

                // res is the saved file path. If the file exists it is set as the wallpaper and
                // one of two toasts reports the result; a missing file gets a third toast.
                override fun onItem(res: String) {
                    UserSessionManager.dismissProgressDialog(this@SuperWidgetDetailAct)
                    val file = File(res)
                    if (file.exists()) {
                        val b = WallPaperBean()
                        b.localPathBean = LocalPathBean(res)
                        // The path goes through a WallPaperBean and back out; a null path becomes
                        // an empty string.
                        val setBoolean: Boolean = WallPaperModuleHelper.setWallpaper(this@SuperWidgetDetailAct, b.localPathBean?.path?:"")
                        if (setBoolean) {
                            ToastUtils.showShort(StringCipher.decrypt(""))
                        } else {
                            ToastUtils.showShort(StringCipher.decrypt(""))
                        }
                    } else {
                        ToastUtils.showShort(StringCipher.decrypt(""))
                    }
                }
            })
    }
    /**
     * The error code is not inspected. widgetInfo stays null, so the apply button stays inert.
     */
    override fun onLoadError(code: Int) {
        this.loadingView.visibility = View.GONE
        ToastUtils.showShort(StringCipher.decrypt(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending timeout so it cannot touch views or open a dialog after the activity
        // is destroyed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     *  EventBus相关接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {
        // Handled on the main thread, so the button and toast calls below are safe. The event
        // means the pin finished before the timeout.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.getTrackData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                widget_size = getWidgetStyle(),
                page_type = widgetInfo?.widgetCode ?: ""
            )
        )
        // The timeout is cancelled before finishing, otherwise the guide dialog could still
        // appear.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abApply.showButton()
        ToastUtils.showShort(StringCipher.decrypt(""))
        finish()
    }

    /**
     * The widget id argument is not used. The loaded bean is converted and saved, and nothing is
     * saved if info never loaded.
     */
    override fun onWidgetAdded(it: Int) {
        widgetInfo?.let { it1 ->
            val myAppWidgetPo = it1.toMyAppWidgetPo()
            this.myWidgetPresenter.saveWidgetInfo(myAppWidgetPo)
        }
    }

    /**
     * Reached from the pin timeout or from devices without pin support. The dialog receives the
     * current style label and widget code.
     */
    private fun showGuideDialog() {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.getTrackData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                widget_size = getWidgetStyle(),
                page_type = widgetInfo?.widgetCode ?: ""
            )
        )
        DialogHelper.Builder(this)
            .asCustom(SuperWidgetGuideDialog(this, getWidgetStyle(), widgetCode = widgetInfo?.widgetCode
                ?: "")).show()
    }

    /**
     * Each starter puts the widget code plus a fixed third extra. startForEdit also puts an Int id
     * of the kind onEditData reads with getIntExtra, defaulting to 0 when absent.
     */
    companion object {
        fun startForEdit(context: Context, appWidgetId: Int, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), appWidgetId)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        /**
         * Same as start, plus a source string extra.
         */
        fun startWithSource(context: Context, source: String, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), source)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        /**
         * start and startFromList build intents of the same shape: widget code plus one fixed
         * extra.
         */
        fun start(context: Context, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        fun startFromList(context: Context, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetCode)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }
    }
}
