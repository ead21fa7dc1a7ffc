/*
 * Shows a panel that walks the user through setting a text lock on a wallpaper. A tap on the set
 * button moves the TextLockerView from text input to line drawing. The locker's own state
 * callbacks then move it to the closed mode, and a password-protection dialog hands off to
 * TextLockManager.setTextLock. For users without VIP, where ads may show and a DetailActivity host
 * does not exclude it, progress through this flow is gated behind an unlock dialog and a rewarded
 * ad. The host supplies the activity, wallpaper and source id through chained setters, and the
 * flags adRewarded, isDrawLineMode and isDrawLineFinished carry progress between taps until
 * resetState clears them.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import org.greenrobot.eventbus.EventBus

import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.LockRefreshEvent
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WidgetGuideHelper

/**
 * Inflates its layout into itself; the JvmOverloads constructor lets it be created both from XML
 * and from code.
 */
class LockView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {
    /**
     * Created on first use. The same instance is filled by updateAppList during resetState and
     * attached to the RecyclerView in initAppList, so it can hold data before it is attached.
     */
    private val appIconAdapter: AppIconAdapter by lazy { AppIconAdapter() }
    private var wallPaperBean: WallPaperBean? = null
    /**
     * Set only when a rewarded ad pays out. It lets later taps in the same round skip the unlock
     * dialog and the ad, until resetState clears it.
     */
    private var adRewarded = false
    /**
     * Set when the second line drawing finishes. From then on, a tap on the set button goes
     * straight to the password step instead of restarting the drawing.
     */
    private var isDrawLineMode = false
    /**
     * Set only after the password-protection dialog invokes its callback; until then, every pass
     * through execAfter4DrawLineFinish shows the dialog again.
     */
    private var isDrawLineFinished = false
    private var sourceId: String? = null
    /**
     * Needed by the unlock dialog, the ad and setTextLock. While it is null, both showUnlockAction
     * and showAdThen return at once, so the ad path does nothing.
     */
    private var activity: Activity? = null
    
    init {
        // A clickable layout consumes the touches its children do not take, so taps on the panel
        // do not reach views behind it.
        isClickable = true
        LayoutInflater.from(getContext())
            .inflate(R.layout.layout_text_lock_view, this)
        // Wiring runs in a posted runnable, so setters chained synchronously after construction
        // have already stored the activity, wallpaper and source id when it runs.
        post {
            initViews()
        }
    }
    
    /**
     * resetState runs before initEvent, so its checkbox update happens before the checkbox
     * listener exists and records no event on first load.
     */
    private fun initViews() {
        resetState()
        refreshLock()
        initAppList()
        initEvent()
        
    }
    
    
    private fun initEvent() {
        this.setOnClickListener {
            Tag.logTagged(StringCipher.decode(""))
            
        }
        
        // Tapping the guide animation hides it. showGuideAnimation shows it at most once, guarded
        // by the stored guide flag.
        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.lav).visibility = View.GONE
        }
        
        findViewById<ImageView>(R.id.imgTextLockGuide)
            .setOnClickListener {
                EventTracker.track(
                    StringCipher.decode(""), EventTracker.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        wallpaperId = wallPaperBean?.id.toString()
                    )
                )
                WidgetGuideHelper.showWidgetGuide(context)
            }
        findViewById<ImageView>(R.id.imgTextLockSet)
            .setOnClickListener {
                EventTracker.track(
                    StringCipher.decode(""), EventTracker.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        wallpaperId = wallPaperBean?.id.toString(),
                        extraData = TextLockManager.getPageLabel(sourceId)
                    )
                )
                TextLockParameterActivity.start(context)
            }
        findViewById<TextView>(R.id.tvSet)
            .setOnClickListener {
                EventTracker.track(
                    StringCipher.decode(""), EventTracker.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        wallpaperId = wallPaperBean?.id.toString(),
                        extraData = TextLockManager.getPageLabel(sourceId)
                    )
                )
                // Null and empty app lists are both rejected here, before any ad or lock step
                // starts.
                if (TextLockManager.getAppList() == null || TextLockManager.getAppList()?.size == 0) {
                    ToastUtils.showShort(StringCipher.decode(""))
                    return@setOnClickListener
                }
                
                // 详情页的标志中包含 1 时跳过广告流程
                var exclude = false
                // Only a DetailActivity host can exclude the ad gate. For any other host, or when
                // extraIds is null, exclude stays false.
                if (activity is DetailActivity) {
                    val extraIds = (activity as DetailActivity).extraIds
                    exclude = extraIds?.contains(1) ?: false
                }
                // All three conditions must hold for the ad gate. Example: a non-VIP user on a
                // page whose extraIds lack 1, with ads allowed, sees the unlock dialog, then the
                // ad, and only then reaches updateLockState. A VIP user goes straight to
                // updateLockState.
                if (!UserSessionManager.hasAnyVip() &&
                    AdManager.canShowAd() &&
                    !exclude
                ) {
                    // After one reward, later taps in the same round, such as the tap after
                    // drawing the lines, skip the dialog and the ad.
                    if (adRewarded) {
                        updateLockState()
                    } else {
                        showUnlockAction {
                            showAdThen {
                                updateLockState()
                            }
                        }
                    }
                } else {
                    updateLockState()
                }
            }
        // Drives the drawing steps. The first drawing updates the hint, a failed second drawing
        // shows another hint, and a finished second drawing closes the locker and starts the
        // password step.
        findViewById<TextLockerView>(R.id.textLockView)
            .setLockViewStateChangeListener { viewState: LockViewState ->
                
                if (viewState == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            wallpaperId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).setText(StringCipher.decode(""))
                    // This flag is set before execAfter4DrawLineFinish, so a later tap on the set
                    // button resumes at the password step.
                    isDrawLineMode = true
                    findViewById<TextLockerView>(R.id.textLockView)
                        .setViewMode(LockViewMode.CLOSE)
                    // Re-enables the button that showDrawLineHint disabled, so the password step
                    // can be reached again if its dialog does not confirm.
                    enableSetButton()
                    execAfter4DrawLineFinish()
                } else if (viewState == LockViewState.FINISH_DRAW_LINE_FOR_FIRST) {
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            wallpaperId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).setText(
                        StringCipher.decode("")
                    )
                } else if (viewState == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            wallpaperId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).setText(
                        StringCipher.decode("")
                    )
                } else if (viewState == LockViewState.CELL_TEXT_CHANGE) {
                    // Cell text edits and app selection both announce their change through the
                    // same event type.
                    EventBus.getDefault().post(LockRefreshEvent())
                } else if (viewState == LockViewState.CLICK_TEXT_CELL) {
                    
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            wallpaperId = wallPaperBean?.id.toString(),
                            extraData = TextLockManager.getPageLabel(sourceId)
                        )
                    )
                }
            }
        findViewById<TextView>(R.id.tvAddApp)
            .setOnClickListener {
                
                EventTracker.track(
                    StringCipher.decode(""), EventTracker.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        wallpaperId = wallPaperBean?.id.toString(),
                        extraData = TextLockManager.getPageLabel(sourceId)
                    )
                )
                popSelectDialog()
            }
        findViewById<CheckBox>(R.id.cbTextLockVoice)
            .setOnCheckedChangeListener { _, isChecked ->
                EventTracker.track(
                    StringCipher.decode(""), EventTracker.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        wallpaperId = wallPaperBean?.id.toString(),
                        extraData = TextLockManager.getPageLabel(sourceId)
                    )
                )
                // The checkbox writes the tutorial flag straight through, and refreshSubViews
                // reads it back. Because this listener is attached after the first reset, any
                // later reset that changes the box also fires this tracking call.
                if (isChecked) {
                    TextLockManager.markTutorialDone()
                } else {
                    TextLockManager.resetTutorial()
                    
                }
            }
        findViewById<CheckBox>(R.id.cbTextLockHome)
            .setOnCheckedChangeListener { _, _ ->
            }
    }
    
    private fun enableSetButton() {
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_common_button_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = true
    }
    
    /**
     * On success the panel returns to its start state, which also clears adRewarded, so the next
     * lock needs a new reward.
     */
    private fun setTextLock() {
        TextLockManager.setTextLock(activity, wallPaperBean, setSuccessfulCallBack = {
            resetState()
        })
    }
    
    private fun showGuideAnimation() {
        if (!TextLockManager.isGuideShown()) {
            findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
            TextLockManager.markGuideShown()
        }
    }
    
    /**
     * call runs only when the dialog invokes its callback; otherwise the flow stays at the
     * password step.
     */
    private fun popSetPwdProtectDialog(call: () -> Unit) {
        DialogHelper.Builder(context)
            .asCustom(PwdProtectDialog(context) { call.invoke() })
            .show()
    }
    
    /**
     * Each setter returns this so the host can chain them.
     */
    fun setWallPaperBean(wallPaperBean: WallPaperBean?): LockView {
        this.wallPaperBean = wallPaperBean
        return this
    }
    
    fun setSourceId(sourceId: String?): LockView {
        this.sourceId = sourceId
        return this
    }
    
    /**
     * Switches the locker to line drawing, then greys out and disables the set button, so taps on
     * it do nothing until the second drawing finishes.
     */
    fun showDrawLineHint() {
        findViewById<TextView>(R.id.tvHintInfo).setText(
            StringCipher.decode("")
        )
        findViewById<TextLockerView>(R.id.textLockView).setViewMode(LockViewMode.DRAW_LINE)
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = false
    }
    
    private fun updateAppList() {
        TextLockManager.getAppList()?.also {
            // Shows at most three icons. Example: with five apps the first three are shown and tv1
            // appears; with three apps all are shown and tv1 is hidden but keeps its space. A null
            // list leaves the adapter unchanged.
            if (it.size > 3) {
                val list = ArrayList<AppInfoBean>(it.slice(0 until 3))
                appIconAdapter.setList(list)
                findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(it)
                findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE
            }
        }
    }
    
    private fun initAppList() {
        findViewById<RecyclerView>(R.id.rcvListApp).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvListApp).adapter = appIconAdapter
        
    }
    
    /**
     * A ViewGroup clears the disallow-intercept request on each ACTION_DOWN, so it is renewed here
     * on every press while the locker is in DRAW_LINE or CLOSE mode. This keeps a scrolling parent
     * from taking over the drag.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // 画线或关闭模式下按下时，禁止父View拦截事件
            if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE ||
                findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE
            ) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * Once the intro is marked shown, a tap sets the lock at once. Otherwise a tap in INPUT_TEXT
     * shows the guide and starts drawing, a tap after the second drawing goes to the password
     * step, and any other mode only prints a message.
     */
    private fun updateLockState() {
        if (TextLockManager.isIntroShown()) {
            setTextLock()
        } else {
            when {
                isDrawLineMode -> {
                    execAfter4DrawLineFinish()
                }
                
                findViewById<TextLockerView>(R.id.textLockView)
                    .curMode == LockViewMode.INPUT_TEXT -> {
                    showGuideAnimation()
                    showDrawLineHint()
                    
                }
                
                else -> {
                    println(StringCipher.decode(""))
                }
            }
        }
    }
    
    /**
     * The password dialog is shown on each pass until it confirms once in this round; after that,
     * the lock is set directly.
     */
    private fun execAfter4DrawLineFinish() {
        if (!isDrawLineFinished) {
            popSetPwdProtectDialog {
                isDrawLineFinished = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }
    
    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }
    
    /**
     * callback runs only when the dialog reports onAction. With no activity, nothing happens and
     * the tap has no effect.
     */
    private fun showUnlockAction(callback: () -> Unit) {
        if (activity == null) return
        WallPaperModuleHelper.showSupportAuthorDialog(activity!!, EventHelper().apply {
            bean = wallPaperBean
            actionType = 11
            fromPage = StringCipher.decode("")
        }, object : AdLoadCallback {
            override fun onAction() {
                callback.invoke()
            }
        })
    }
    
    private fun showAdThen(callback: () -> Unit) {
        if (activity == null) return
        
        UserSessionManager.markAdStart(StringCipher.decode(""), 1)
        AdController2.AdControllerBuilder(AdTag.AD_44024)
            .withForceShow()
            .withCallback(object : AdCallback2() {
                override fun onAdShown(adController: AdController2) {
                    super.onAdShown(adController)
                    
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            itemId = StringCipher.decode(""),
                            actionName = StringCipher.decode(""),
                            wallpaperId = StringCipher.decode("")
                        )
                    )
                }
                
                // Only a reward sets adRewarded, and the callback then continues the lock flow.
                override fun onAdRewarded(adController: AdController2) {
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildParams(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode("")
                        )
                    )
                    
                    adRewarded = true
                    callback.invoke()
                }
                
                // Closing the ad records the event but does not continue the flow, so the user has
                // to tap again.
                override fun onAdClosed(adController: AdController2) {
                    UserSessionManager.recordAdEvent()
                }
                
                // A failed ad still continues the flow but leaves adRewarded false, so the next
                // tap goes through the ad gate again.
                override fun onAdFailed(adController: AdController2) {
                    UserSessionManager.recordAdEvent()
                    callback.invoke()
                }
            })
            .build()
            .show(activity!!)
    }
    
    /**
     * Saves the selection to TextLockManager and posts a refresh event; this view's icons change
     * only when refreshSubViews runs.
     */
    private fun popSelectDialog() {
        DialogHelper.Builder(context)
            .asCustom(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL, {
                TextLockManager.setAppList(it)
                EventBus.getDefault().post(LockRefreshEvent())
            }))
            .show()
        
    }
    
    /**
     * Public way back to the start. It clears the three round flags, puts the locker in INPUT_TEXT
     * with an enabled button, and reloads the apps, the checkbox and the cell texts.
     */
    fun resetState() {
        adRewarded = false
        isDrawLineMode = false
        isDrawLineFinished = false
        findViewById<TextView>(R.id.tvHintInfo).setText(
            StringCipher.decode("")
        )
        findViewById<TextLockerView>(R.id.textLockView).setViewMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        refreshSubViews()
    }
    
    /**
     * Reads only from TextLockManager, so it can be called after outside changes such as a new app
     * selection.
     */
    fun refreshSubViews() {
        updateAppList()
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked =
            TextLockManager.isTutorialDone()
        findViewById<TextLockerView>(R.id.textLockView).loadCellTexts()
    }
    
    private fun refreshLock() {
        // do nothing
    }
}
