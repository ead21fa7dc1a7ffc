/*
 * Runs the settings screen for a desktop island pet: the user picks a pet, drags three bars to
 * preview its size and position, sets three switches, and applies the result. initListeners asks
 * the presenter for the pet list, and onPetList passes it to IslandMainPet. Each time the pet
 * listener fires, it recomputes widgetCode, statusText and unlockHint and rebinds the add button
 * and the Lottie preview. Tapping abIsland goes through the presenter's VIP check; notifyCode(3)
 * then saves the bars, switches and preview geometry to DesktopIslandManager and shows the
 * permission dialog and then the success dialog. The three text fields are attached to every event
 * sent through trackEvent.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdController2
import unnamed.AdContainer
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.IslandView
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WidgetPresenter


class DesktopIslandMainActivity : BaseWidgetActivity(), IslandView {

    /**
     * Created on first use, and registers this activity as the presenter's island pet listener, so
     * pet-list results come back through onPetList and onLoadFailed.
     */
    private val presenter by lazy { WidgetPresenter().apply { bindIslandPetListener(this@DesktopIslandMainActivity) } }

    /**
     * Assigned in initData; onNewIntent checks isInitialized before calling reset because a new
     * intent can arrive before initData has run.
     */
    private lateinit var pet: IslandMainPet
    /**
     * Preview scale set by the size bar and saved in DesktopIsLandBean; it stays 1f until that bar
     * reports a change.
     */
    private var islandScale = 1f

    fun getIslandScale(): Float {
        return islandScale
    }

    fun setIslandScale(value: Float) {
        islandScale = value
    }
    
    companion object {
        fun launch(context: Context, widgetCategory: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.decode(""), widgetCategory)
            intent.putExtra(StringCipher.decode(""), StringCipher.decode(""))
            // Only this launcher adds FLAG_ACTIVITY_NEW_TASK, which lets it start the screen from
            // a non-Activity context; the other three launchers start it in the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as launch, but also puts widgetSource, so both the category and the source extras
         * are set.
         */
        fun launchWithExtra(context: Context, widgetSource: String, widgetCategory: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.decode(""), widgetCategory)
            intent.putExtra(StringCipher.decode(""), widgetSource)
            intent.putExtra(StringCipher.decode(""), StringCipher.decode(""))
            
            context.startActivity(intent)
        }

        fun launchWithTag(context: Context, widgetSource: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.decode(""), widgetSource)
            intent.putExtra(StringCipher.decode(""), StringCipher.decode(""))
            
            context.startActivity(intent)
        }

        fun launchPlain(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.decode(""), StringCipher.decode(""))
            
            context.startActivity(intent)
        }
    }

    /**
     * These three fields are filled by resolveWidgetState and read by trackEvent and by every
     * dialog this screen opens, so they hold the values for the pet selected most recently.
     */
    private var statusText = ""
    private var widgetCode = ""
    private var unlockHint = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_desktop_island_main
    }

    /**
     * Uses the stored pet name, which notifyCode's permission callback sets to the applied
     * widget's code.
     */
    override fun getDefaultCategory(): String {
        return DesktopIslandManager.petName
    }

    override fun initData() {
        // Must run before initEvent attaches pet.setListener and before any progress callback
        // calls pet.getCurrentPet().
        pet = IslandMainPet(this, findViewById(R.id.petLayout))
        initIslandState()
    }

    /**
     * Copies persisted manager values into the controls; notifyCode later reads these same
     * controls back, so what is shown here is what gets saved again.
     */
    private fun initIslandState() {
        // 初始化开关状态
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.isDismissed()
        // Each switch is tied to a manager flag pair: wx to isDismissed/markDismissed, music to
        // isPinned/pin, charge to isShown/enable.
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = DesktopIslandManager.isPinned()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = DesktopIslandManager.isShown()

        // 初始化进度条状态
        findViewById<DragProgressBar>(R.id.islandSizeProgress).progress = DesktopIslandManager.offset
        // The margins bar stores through alpha and the top bar through scale; notifyCode writes
        // them back through the matching setters.
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress = DesktopIslandManager.getAlpha()
        findViewById<DragProgressBar>(R.id.islandTopProgress).progress = DesktopIslandManager.getScale()

        updateCloseIslandVisibility()
    }

    /**
     * The close action is visible only while the manager reports the island as enabled, and it is
     * refreshed after enabling or disabling.
     */
    private fun updateCloseIslandVisibility() {
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (DesktopIslandManager.isEnabled()) View.VISIBLE else View.GONE
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // 下部功能显隐
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                // A checked toggle shows the lower function panel and an unchecked one removes it
                // from layout.
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility =
                    View.VISIBLE
            }else{
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility =
                    View.GONE
            }
        }

        // 调整进度条
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {

                // Treats 50 as the centre, so real runs negative below it and positive above it.
                val real = progress - 50
                // DebouncingUtils.isValid lets the tracking event through at most once per 1000 ms
                // for this bar, while the preview still updates on every change.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000L)) {
                    if (pet.getCurrentPet() != null) {
                        trackEvent(StringCipher.decode(""), content = StringCipher.decode(""))
                    }
                }
                // For example, progress 75 gives real 25, and the scale is 1 + 0.25 × 1.2 = 1.3;
                // progress 50 keeps the scale at 1.
                setIslandScale(1f + (real / 100f) * 1.2f)
                findViewById<View>(R.id.islandPreview).apply {
                    scaleX = getIslandScale()
                    scaleY = getIslandScale()
                }
            }
        })

        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {

                val real = progress - 50
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000L)) {
                    if (pet.getCurrentPet() != null) {
                        trackEvent(StringCipher.decode(""), content = StringCipher.decode(""))
                    }
                }
                // The horizontal travel is the screen width minus 142 dp. On a 1080 px screen at
                // density 3 that is 1080 − 426 = 654 px.
                val range = ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f)
                // Using the numbers above, progress 90 gives real 40, so x = 40/80 × 654 = 327 px;
                // a progress value below 50 gives a negative x.
                findViewById<View>(R.id.islandPreview).x = (real / 80f) * range
            }
        })

        // 上部进度
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {

                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000L)) {
                    if (pet.getCurrentPet() != null) {
                        trackEvent(StringCipher.decode(""), content = StringCipher.decode(""))
                    }
                }
                val real = progress - 50
                // Vertical offset scaled to 200 dp: at density 3, progress 10 gives real −40 and y
                // = −0.5 × 600 = −300 px.
                findViewById<View>(R.id.islandPreview).y =
                    (real / 80f) * ConvertUtils.dp2px(200f)
            }
        })

        // 设置上岛
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // With no pet selected, the tap does nothing at all, not even tracking.
            val currentPet = pet.getCurrentPet() ?: return@setOnClickListener
            trackEvent(StringCipher.decode(""))
            // Passes from = 3, the same value that notifyCode accepts.
            presenter.handleVipCheck(this, dtoBean = currentPet.widgetInfoBean, from = 3)
        }

        // 继续修复
        findViewById<TextView>(R.id.goRepair)
            .setOnClickListener {
                trackEvent(StringCipher.decode(""))
                // The repair dialog cannot be dismissed with back and receives the current status,
                // widget code and unlock hint.
                DialogHelper.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(DesktopIslandRepairDialog(this, statusText, widgetCode, unlockHint))
                    .show()
            }

        // 关闭灵动岛
        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            if (pet.getCurrentPet() != null) {
                trackEvent(StringCipher.decode(""), StringCipher.decode(""))
            }
            // Disables the island right away without a dialog, then hides the close action because
            // isEnabled now changes.
            DesktopIslandManager.disable()
            updateCloseIslandVisibility()
        }

        // Fires when the selected pet changes; resolveWidgetState runs first so the event and the
        // button use the new widget's fields.
        pet.setListener { _, animation ->
            val currentPet = pet.getCurrentPet() ?: return@setListener
            resolveWidgetState()
            bindWidget(currentPet.widgetInfoBean)
            // The tracking event is sent only for changes that come with an animation.
            if (animation) {
                trackEvent(StringCipher.decode(""), StringCipher.decode(""))
            }
            // A Null pet hides the Lottie view and stops its animation; any other pet shows it and
            // loads its own file.
            if (currentPet.pet == IslandPetEnum.Null) {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                // The image assets folder is set only when the pet names one, so a pet without one
                // keeps the view's current folder setting.
                if (currentPet.pet.lottieImageAssets.isNotEmpty()){
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).setImageAssetsFolder(
                        currentPet.pet.lottieImageAssets)
                }
                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setAnimation(currentPet.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }


    /**
     * Every event carries the current unlockHint, statusText and widgetCode, so it reflects the
     * last run of resolveWidgetState.
     */
    private fun trackEvent(
        eventId: String,
        trigger: String = StringCipher.decode(""),
        content: String = "",
        source: String = StringCipher.decode("")
    ) {
        EventTracker.track(
            contentExtraId = StringCipher.decode(""),
            event = EventTracker.buildEvent(
                page = StringCipher.decode(""),
                source = source,
                eventId = eventId,
                viewType = trigger,
                content = content,
                unlockHint = unlockHint,
                status = statusText,
                widgetKey = widgetCode
            )
        )
    }

    /**
     * When no widget is present the icon is hidden; otherwise the base class's updateButtonIcon
     * draws it from the bean.
     */
    private fun bindWidget(widgetInfoBean: WidgetInfoBean?) {
        if (null == widgetInfoBean) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
        } else {
            updateButtonIcon(item = widgetInfoBean, widgetAddButton = findViewById(R.id.abIsland))
        }
    }

    /**
     * Works out the status and unlock text for the selected pet; widgetCode becomes empty when
     * there is no pet or no widget.
     */
    private fun resolveWidgetState() {
        val currentWidget = pet.getCurrentPet()?.widgetInfoBean
        widgetCode = currentWidget?.widgetCode.orEmpty()
        // 判断挂件状态
        statusText = when {
            getWidgetTitle() == StringCipher.decode("") -> {
                // In this branch the text is followed by the category when widgetCode differs from
                // the widget category, and by the source when they are equal.
                if (widgetCode != getWidgetCategory()) StringCipher.decode("") + getWidgetCategory() else StringCipher.decode("") + getWidgetSource()
            }

            getWidgetTitle() == StringCipher.decode("") -> {
                StringCipher.decode("")
            }

            getWidgetTitle() == StringCipher.decode("") -> {
                StringCipher.decode("")
            }

            getWidgetTitle() == StringCipher.decode("") -> {
                StringCipher.decode("")
            }

            else -> ""
        }

        // 判断解锁条件，优先VIP，其次AD
        val vipStatus = currentWidget?.vipStatus ?: 2
        // Any VIP wins first. If there is no widget, vipStatus defaults to 2. Status 1 needs VIP,
        // and status 0 splits on NewAppWidgetManager.isAvailable(). Any other status leaves the
        // hint empty.
        unlockHint = if (UserSessionManager.hasAnyVip()) {
            StringCipher.decode("")
        } else if (vipStatus == 2) {
            StringCipher.decode("")
        } else if (vipStatus == 1) {
            // 需要VIP
            StringCipher.decode("")
        } else if (vipStatus == 0) {
            // 判断AD
            if (NewAppWidgetManager.isAvailable()) {
                StringCipher.decode("")
            } else {
                StringCipher.decode("")
            }
        } else {
            ""
        }
    }

    override fun onPetList(currentList: MutableList<IslandPetBean>) {
        UserSessionManager.dismissProgressDialog(this)
        // Copies the list into a new ArrayList before handing it over, and passes the widget
        // category so the pet helper can use it when choosing a pet.
        pet.updatePets(ArrayList(currentList), getWidgetCategory())
        trackEvent("", StringCipher.decode(""))
    }

    /**
     * Only closes the progress dialog; the pet list stays as it was.
     */
    override fun onLoadFailed() {
        UserSessionManager.dismissProgressDialog(this)
    }

    override fun notifyCode(type: Int) {
        // Any other type, or no selected pet, leaves all settings unchanged.
        if (type != 3) return
        val currentPet = pet.getCurrentPet() ?: return
        // 启用功能
        DesktopIslandManager.setOffset(findViewById<DragProgressBar>(R.id.islandSizeProgress).progress)
        DesktopIslandManager.setAlpha(findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress)
        DesktopIslandManager.setScale(findViewById<DragProgressBar>(R.id.islandTopProgress).progress)
        // Collects one tag for each switch that is on; the joined list becomes the content of the
        // second event.
        val loadedTags = arrayListOf<String>()
        if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
            DesktopIslandManager.markDismissed()
            loadedTags.add(StringCipher.decode(""))
        } else {
            DesktopIslandManager.clearDismissed()
        }
        if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
            DesktopIslandManager.pin()
            loadedTags.add(StringCipher.decode(""))
        } else {
            DesktopIslandManager.unpin()
        }
        if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
            DesktopIslandManager.enable()
            loadedTags.add(StringCipher.decode(""))
        } else {
            DesktopIslandManager.hide()
        }
        // Saves the preview's current x, y, measured size and islandScale as the layout to apply.
        val preview = findViewById<View>(R.id.islandPreview)
        preview?.let {
            DesktopIslandManager.saveBean(
                DesktopIsLandBean(
                    it.x,
                    it.y,
                    it.measuredWidth,
                    it.measuredHeight,
                    getIslandScale()
                )
            )
        }
        trackEvent(StringCipher.decode(""), StringCipher.decode(""))
        trackEvent(StringCipher.decode(""), StringCipher.decode(""), loadedTags.joinToString(StringCipher.decode("")))
        // The permission dialog cannot be closed with back; setting the pet name, init, the toast
        // and the success dialog run only from its callback.
        DialogHelper.Builder(this)
            .dismissOnBackPressed(false)
            .asCustom(
                DesktopIslandPermissionDialog(this, statusText, widgetCode, unlockHint) {
                    // Stores the widget code as the pet name, which getDefaultCategory returns
                    // later, or an empty name when there is no widget.
                    DesktopIslandManager.setPetName(currentPet.widgetInfoBean?.widgetCode ?: "")
                    DesktopIslandManager.init(this)
                    ToastUtils.showLong(StringCipher.decode(""))
                    updateCloseIslandVisibility()
                    settingSucceed()
                }
            )
            .show()
    }

    private fun settingSucceed() {
        DialogHelper.Builder(this)
            .asCustom(
                DesktopIslandSettingSuccessfulDialog(this, statusText, widgetCode, unlockHint) {
                    val cfg = AdManager.adConfig
                    // Uses 30 when there is no ad config or the field is null.
                    val probability = cfg?.closedInsetScreensProbability ?: 30
                    // randomValue is an integer from 0 to 99, so a probability of 30 matches 30 of
                    // the 100 values.
                    val randomValue = (Math.random() * 100).toInt()
                    Tag.logDefaultTag(StringCipher.decode("") + randomValue + StringCipher.decode("") + probability)
                    // For example, randomValue 12 with probability 30 shows the forced
                    // interstitial, while 45 skips it.
                    if (randomValue < probability) {
                        AdController2.AdControllerBuilder(AdTag.AD_22018)
                            .withForceShow()
                            .withAdView(AdContainer())
                            .build()
                            .show(this)
                    }
                }
            )
            .show()
    }

    /**
     * Syncs promo state and then asks for the pet list, whose reply arrives in onPetList or
     * onLoadFailed.
     */
    override fun initListeners() {
        super.initListeners()
        UserSessionManager.syncPromo(activity = this)
        presenter.requestPetList()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null == intent) return
        // Clears the pet helper, reloads the controls from the manager, and requests the pet list
        // again.
        if (::pet.isInitialized) pet.reset()
        initIslandState()
        initListeners()
    }
}
