/*
 * Keeps a floating desktop island overlay in step with stored settings, battery broadcasts and the
 * app in the foreground. Every setting lives in SPUtils preferences, and the saved position is
 * kept as a JSON-serialized DesktopIsLandBean. attach or init call start, which binds
 * DesktopIslandServices, registers a broadcast receiver and starts a repeating timer. When the
 * service connects, its binder goes into binderRef, and requestUpdate and notifyBinder then show
 * or remove the island through it. createBackgroundView stores its root weakly, and the timer, the
 * receiver and switchType refresh that stored view; they do nothing until it exists or after it
 * has been collected.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.IslandPetMapper
import unnamed.StringCipher

/**
 * All state here is process-wide; views, context and binder are held weakly, so each user must
 * handle them having gone.
 */
object DesktopIslandManager {

    /**
     * Weak, so the manager never keeps the overlay alive; rootView turns null once the view is
     * collected.
     */
    private var rootViewRef: WeakReference<ViewGroup>? = null

    private val rootView: ViewGroup?
        get() = rootViewRef?.get()

    /**
     * Preference key under which saveBean writes the bean JSON and the bean getter reads it back.
     */
    private val beanKey: String = StringCipher.decrypt("")

    private val placeholderKey: String = StringCipher.decrypt("")

    private val enabledKey: String = StringCipher.decrypt("")

    private val dismissedKey: String = StringCipher.decrypt("")

    /**
     * The pet name is read from preferences at click time, so the activity receives the latest
     * choice.
     */
    private fun onTypeClicked(context: Context, view: View) {
        DesktopIslandMainActivity.launch(context, petName)
    }

    /**
     * A Null pet hides the animation with INVISIBLE, which keeps its layout space; otherwise the
     * image folder is set before the animation file so Lottie can resolve the file's images.
     */
    private fun updatePet() {
        val root = rootView?:return
        val petStr = petName
        val mapper = IslandPetMapper.toIslandPet(petStr)
        val lottieView = root.findViewById<LottieAnimationView>(R.id.islandPetLottie)
        if (mapper==IslandPetEnum.Null){
            lottieView.visibility = View.INVISIBLE
        }else{
            lottieView.visibility = View.VISIBLE
            lottieView.imageAssetsFolder = mapper.lottieImageAssets // 资源文件夹路径
            lottieView.setAnimation(mapper.lottieFileName) // 动画文件名（放在 assets 目录下）
            lottieView.playAnimation() // 开始播放动画
        }
    }

    private val pinnedKey: String = StringCipher.decrypt("")

    private val shownKey: String = StringCipher.decrypt("")

    /**
     * Held only in memory and starts as DATE on each process start; it is not persisted.
     */
    var currentType = DesktopIslandType.DATE

    fun switchType(type: DesktopIslandType) {
        // A CHARGE request is ignored while unpinned, and currentType keeps its old value.
        // isPinned defaults to true, so this only bites after unpin().
        if (type == DesktopIslandType.CHARGE && !isPinned()) return
        currentType = type
        updateTypeView()
    }

    /**
     * Every type other than CHARGE falls through to the date panel.
     */
    private fun updateTypeView() {
        when (currentType) {
            DesktopIslandType.CHARGE -> {
                showChargeView()
            }

            else -> {
                showDateView()
            }
        }
    }

    /**
     * Each lookup is null-safe, so nothing happens once the root view is gone; panels are made
     * INVISIBLE rather than GONE, so the layout does not shift.
     */
    private fun showChargeView() {
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    private fun showDateView() {
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    /**
     * Set and cleared only by the receiver; it lets a later broadcast know that charging is in
     * progress.
     */
    var charging = false
    var contextRef: WeakReference<Context>? = null
    private val alphaKey: String = StringCipher.decrypt("")

    private val scaleKey: String = StringCipher.decrypt("")

    private val offsetKey: String = StringCipher.decrypt("")

    private val displayModeKey: String = StringCipher.decrypt("")

    private val petNameKey: String = StringCipher.decrypt("")

    private val petPrefixKey: String = StringCipher.decrypt("")

    private val defaultPetKey: String = StringCipher.decrypt("")

    /**
     * Filled in onServiceConnected; binder and requestUpdate/notifyBinder go through it.
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    /**
     * Only one timer at a time: initTimer cancels the previous one before creating another.
     */
    var timer: Timer? = null

    fun disable() {
        SPUtils.getInstance().put(enabledKey, false)
    }

    fun setDisplayMode(mode: Int) {
        SPUtils.getInstance().put(displayModeKey, mode)
    }

    fun getDisplayMode(): Int {
        // Returns 1 until a mode has been stored.
        return SPUtils.getInstance().getInt(displayModeKey, 1)
    }

    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun isEnabled(): Boolean {
        // Defaults to false, so the island stays off until enable() runs, as init does.
        return SPUtils.getInstance().getBoolean(enabledKey, false)
    }

    fun setAlpha(alpha: Float) {
        return SPUtils.getInstance().put(alphaKey, alpha)
    }

    fun getAlpha(): Float {
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    fun unpin(){
        SPUtils.getInstance().put(pinnedKey, false)
    }

    fun pin() {
        SPUtils.getInstance().put(pinnedKey, true)
    }

    fun markDismissed() {
        SPUtils.getInstance().put(dismissedKey, true)
    }

    /**
     * Defaults to true, so a fresh install reads as dismissed until clearDismissed() is called.
     */
    fun isDismissed(): Boolean {
        return SPUtils.getInstance().getBoolean(dismissedKey, true)
    }

    fun clearDismissed() {
        SPUtils.getInstance().put(dismissedKey, false)
    }

    /**
     * Parses the stored JSON on every access; a missing or empty string yields null, and callers
     * then skip applying a saved position.
     */
    val bean: DesktopIsLandBean?
        get() {
            val beanStr = SPUtils.getInstance().getString(beanKey)
            if (!TextUtils.isEmpty(beanStr)) {
                return GsonUtils.fromJson<DesktopIsLandBean?>(
                    beanStr,
                    DesktopIsLandBean::class.java
                )
            }
            return null
        }

    /**
     * While true, a CHARGE switch and the charging-time requestUpdate in the receiver are both
     * skipped; one broadcast action sets it and another clears it.
     */
    var pendingRefresh = false

    val petName: String
        get() = SPUtils.getInstance().getString(petNameKey, "")

    fun setPetName(name: String) {
        SPUtils.getInstance().put(petNameKey, name)
    }

    /**
     * Each pet has its own flag, keyed by the prefix plus petId. Null always counts as unlocked;
     * every other pet is locked until unlockPet.
     */
    fun isPetUnlocked(ipe: IslandPetEnum): Boolean {
        if (ipe == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean(petPrefixKey + ipe.petId, false)
    }

    fun unlockPet(ipe: IslandPetEnum) {
        SPUtils.getInstance().put(petPrefixKey + ipe.petId, true)
    }

    /**
     * The battery level is read through ChargeManager's context, not this object's contextRef.
     * With no context or BatteryManager, it falls back to 50. Example: a capacity of 73 sets the
     * text to "73%" and the progress bar to 73.
     */
    private fun updateDateAndCharge() {
        val root = rootView ?: return
        val date = Date()
        val dateFormat = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA)
        val formattedDate = dateFormat.format(date)
        val weather = MyAppWidgetHelper.getCurrentDateText()
        root.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text =
            "$formattedDate $weather"
        val context = ChargeManager.contextRef?.get()
        val bm = context?.getSystemService(StringCipher.decrypt("")) as BatteryManager?
        var battery = if(bm==null)50 else bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        root.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text =
            "${battery}%"
        root.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress =
            battery
    }

    /**
     * Kept so a repeated start can unregister the old receiver before registering a new one.
     */
    var batteryReceiver: BroadcastReceiver? = null

    /**
     * Disconnect only logs and leaves binderRef as it is; the weak reference then empties once the
     * binder is collected.
     */
    private var connection: ServiceConnection = object :ServiceConnection{
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.fallbackTag(StringCipher.decrypt(""))
            binderRef = WeakReference(service as DesktopIslandServices.DesktopIslandBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.fallbackTag(StringCipher.decrypt(""))
        }
    }

    /**
     * Can run more than once: the receiver and timer are replaced, but bindService is called again
     * on each run.
     */
    fun start(application: Application) {
        bindIslandService(application)
        initBatteryListener(application)
        initTimer()
    }

    private fun initBatteryListener(application: Application) {
        // Without this, a second start would leave two receivers handling each broadcast.
        batteryReceiver?.let { application.unregisterReceiver(it) }
        val filter = IntentFilter()
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        filter.addAction(StringCipher.decrypt(""))
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // While the island is disabled, every broadcast is ignored and
                // charging/pendingRefresh stay unchanged.
                if (!isEnabled()) return
                // Branches are tried in order, and the first action that matches wins; unmatched
                // actions are ignored.
                when (intent?.action) {
                    // Marks a refresh as pending and asks the service to remove the island views.
                    StringCipher.decrypt("") -> {
                        pendingRefresh = true
                        Tag.fallbackTag(StringCipher.decrypt(""))
                        notifyBinder()
                    }

                    // Leaves charging mode and returns to the date panel.
                    StringCipher.decrypt("") -> {
                        charging = false
                        switchType(DesktopIslandType.DATE)
                    }

                    // Re-shows the island only while charging and with no refresh pending.
                    StringCipher.decrypt("") -> {
                        Tag.fallbackTag(StringCipher.decrypt(""))
                        if (charging && !pendingRefresh) {
                            requestUpdate()
                        }
                    }

                    // Clears the pending flag, so later charging broadcasts can switch panels
                    // again.
                    StringCipher.decrypt("") -> {
                        pendingRefresh = false
                        Tag.fallbackTag(StringCipher.decrypt(""))
                    }

                    // charging is recorded even when the switch is skipped because a refresh is
                    // pending.
                    StringCipher.decrypt("") -> {
                        charging = true
                        if (!pendingRefresh) {
                            switchType(DesktopIslandType.CHARGE)
                        }
                    }
                }
            }
        }
        batteryReceiver = receiver
        application.registerReceiver(receiver, filter)
    }

    private val binder: DesktopIslandServices.DesktopIslandBinder?
        get() = binderRef?.get()

    /**
     * Does nothing if the service is not yet connected or the binder has been collected.
     */
    fun notifyBinder() {
        val binder = binder
        if (binder != null) {
            binder.removeIslandViews()
        }
    }

    /**
     * Same null guard as notifyBinder; shows the island only through a live binder.
     */
    fun requestUpdate() {
        val binder = binder
        if (binder != null) {
            binder.showIsland()
        }
    }

    fun hide() {
        SPUtils.getInstance().put(shownKey, false)
    }

    fun setScale(scale: Float) {
        SPUtils.getInstance().put(scaleKey, scale)
    }

    /**
     * Defaults to 0.5 until setOffset stores a value.
     */
    val offset: Float
        get() = SPUtils.getInstance().getFloat(offsetKey, 0.5f)

    fun setOffset(offset: Float) {
        SPUtils.getInstance().put(offsetKey, offset)
    }

    /**
     * Defaults to true, so the island counts as shown until hide() is called.
     */
    fun isShown(): Boolean {
        return SPUtils.getInstance().getBoolean(shownKey, true)
    }

    /**
     * Inflated with a null parent, so no parent layout params are applied. A null inflate result
     * throws. This view is not stored in rootViewRef, so timer and receiver refreshes never reach
     * it.
     */
    fun createFloatView(context: Context):ViewGroup{
        return ((LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float,null)?:throw NullPointerException(
            StringCipher.decrypt(""))) as ViewGroup)
            .apply {
                findViewById<ViewGroup>(R.id.islandType)?.apply {
                    setOnClickListener{
                        onTypeClicked(context,it)
                    }
                }
            }
    }

    /**
     * Stored as rootViewRef, replacing any earlier view. Type, pet, date and battery are filled at
     * once, so the view is not blank until the first 10-second tick. A saved bean then sets the
     * scale and x/y of the inner root layout.
     */
    fun createBackgroundView(context: Context):ViewGroup{
        return ((LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background,null)?:throw NullPointerException(StringCipher.decrypt(
            ""))) as ViewGroup)
            .apply {
                rootViewRef = WeakReference(this)
                updateTypeView()
                updatePet()
                updateDateAndCharge()
                bean?.let {
                    findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = it.scale
                    findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = it.scale
                    findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = it.x
                    findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = it.y
                }
                Tag.fallbackTag(StringCipher.decrypt(""))
            }
    }

    /**
     * Stores the application context and starts only when the stored flag says enabled.
     */
    fun attach(application: Application){
        contextRef = WeakReference<Context>(application)
        if (isEnabled()) {
            start(application)
        }
    }

    fun saveBean(bean: DesktopIsLandBean) {
        val beanStr =  GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey,beanStr)
    }

    private fun bindIslandService(application: Application) {
        application.bindService(
            Intent(application, DesktopIslandServices::class.java),
            connection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Enabling before start matters: the receiver checks isEnabled on every broadcast.
     */
    fun init(activity: Activity) {
        enable()
        val application = activity.application
        start(application)
    }

    /**
     * The first tick comes after 10 s, then one every 10 s on the Timer's own background thread.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // 视图只能在主线程刷新
                Handler(Looper.getMainLooper()).post { updateDateAndCharge() }
            }
        }, 10000, 10000)
    }

    fun isPinned(): Boolean {
        // Defaults to true, so charging can switch to the CHARGE panel until unpin() is called.
        return SPUtils.getInstance().getBoolean(pinnedKey,true)
    }

    fun show() {
        SPUtils.getInstance().put(shownKey, true)
    }

    fun enable() {
        SPUtils.getInstance().put(enabledKey, true)
    }

    /**
     * Only runs while enabled. The four prefixes are checked in order, and each one re-shows the
     * island. Any other package that differs from defaultPetKey removes the island views; an exact
     * match with defaultPetKey does nothing.
     */
    fun onForegroundChanged(packageName: String) {
        if (isEnabled()) {
            when {
                packageName.startsWith(StringCipher.decrypt("")) -> {
                    requestUpdate()
                }

                packageName.startsWith(StringCipher.decrypt("")) -> {
                    requestUpdate()
                }

                packageName.startsWith(StringCipher.decrypt("")) -> {
                    requestUpdate()
                }

                packageName.startsWith(StringCipher.decrypt("")) -> {
                    requestUpdate()
                }

                packageName != defaultPetKey ->{
                    notifyBinder()
                }
            }
        }
    }


}
