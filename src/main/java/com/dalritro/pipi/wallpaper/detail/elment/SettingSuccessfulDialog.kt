/*
 * Shows the centered popup that follows a successful setting and shapes its content, analytics
 * events and ad slot to the SetSuccessScene passed in. onCreate first reports an open event. Then,
 * inside one try block, it fills the optional sound switch, wires the confirm, close, sound on/off
 * and multiclass buttons, and loads a flow ad into flAd. updateVoiceSwitch only restyles the two
 * switch halves, while the click handlers also write the scene's setting through ChargeManager,
 * TextLockManager or WallPaperModuleHelper and post EventBus events. The closeState field decides
 * whether dismiss hands control back through CloseCallback at once or leaves that to the
 * multiclass wallpaper screen.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityMapper
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AppConfig2
import unnamed.ChargeStateEvent
import unnamed.EncodedTag
import unnamed.EventReporter6
import unnamed.EventTracker
import unnamed.ExecBean
import unnamed.ReportEntry
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallpaperModeEvent

/**
 * 设置成功弹窗
 */
class SettingSuccessfulDialog(
    var activity: Activity, var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null, var bean: ExecBean? = null
) : BaseCenterPopupView(activity) {
    /**
     * Zero means dismiss calls the callback right away. The multiclass button sets it to 1 so that
     * the dismiss ahead of opening MulticlassWallpaperAct does not fire it. Nothing here resets it
     * to 0.
     */
    var closeState = 0
    /**
     * Supplies the layout whose views onCreate and updateVoiceSwitch look up by id.
     */
    override fun getImplLayoutId(): Int {
       return R.layout.layout_dialog_setting_callback
    }

    /**
     * The open report comes first and sits outside the try block, so it is sent before any view
     * work and is not covered by the later catch.
     */
    override fun onCreate() {
        super.onCreate()
        // Set only in the fallback branch below and copied into the ReportEntry; it stays empty
        // for scenes that the inner when does not name.
        var categoryCode = ""
        // Charge animation, text lock and multiclass wallpaper each send one EventTracker event.
        // Every other scene sends a fuller event with category, user sex, scene info and activity
        // info, and also a ReportEntry through EventReporter6.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
            // Carries the exec id from bean, or an empty string when bean or its exec id is null.
            EventTracker.report(
                StringCipher.decrypt("")
                ,
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    execId = bean?.execId?:"",
                    info = StringCipher.decrypt("")
                )
            )
        }
            // Attaches the activity info from ActivityMapper in place of the info field used by
            // the charge scene.
            SetSuccessScene.TEXT_LOCK -> {
            EventTracker.report(
                StringCipher.decrypt("")
                ,
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    execId = bean?.execId?:"",
                    activityInfo = ActivityMapper.forActivity(activity).info
                )
            )
        }
            // This scene's event carries no exec id, even when bean is supplied.
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
            EventTracker.report(
                StringCipher.decrypt("")
                ,
                EventTracker.buildEvent(
                    StringCipher.decrypt("")
                    , StringCipher.decrypt("")
                    , action = StringCipher.decrypt("")
                )
            )
        }
            else -> {
                // category falls back to an empty string when DetailPresenter has no current
                // category.
                EventTracker.report(
                StringCipher.decrypt("")
                ,
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    execId = bean?.execId?:"",
                    category = DetailPresenter.currentCategory?.name?:"",
                    userSex = UserSessionManager.getUserSex(),
                    info = sceneType.info,
                    activityInfo = ActivityMapper.forActivity(activity).info
                )
            )
            // Second report for the same scenes, built from the exec id, a tag chosen by scene
            // code and the current AppConfig2 config, then filled in by the apply block.
            EventReporter6.report(
                ReportEntry(
                    bean?.execId?:"", when (sceneType.code) {
                        // Scene codes 0, 1, 3, 7 and 8 get the first to fifth tags in that order;
                        // any other code, for example 2, falls to the sixth.
                        0 -> EncodedTag.first
                        1 -> EncodedTag.second
                        3 -> EncodedTag.third
                        7 -> EncodedTag.fourth
                        8 -> EncodedTag.fifth
                        else -> {
                            EncodedTag.sixth
                        }
                    }, AppConfig2.currentConfig()
                ).apply {
                    // Picks where the category id comes from. A dynamic or static wallpaper whose
                    // current category id is 42 yields "42". A magic wallpaper takes
                    // MagicPreviewActicity.category's code and a gravity wallpaper takes
                    // LandingPreviewActivity's. A null category gives an empty string.
                    when (sceneType) {
                        SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> categoryCode = DetailPresenter.currentCategory?.id?.toString() ?: ""
                        SetSuccessScene.MAGIC_WALLPAPER -> categoryCode = MagicPreviewActicity.category?.code ?: ""
                        SetSuccessScene.GRAVITY_WALLPAPER -> categoryCode = LandingPreviewActivity.category?.code ?: ""
                        else -> {}
                    }
                    categoryId = categoryCode
                    // Both user flags are stored in the entry as strings via toString.
                    firstDayFlag = UserSessionManager.getFirstDayFlag().toString()
                    userSex = UserSessionManager.getUserSex().toString()
                }
            )
        }
        }
        // Everything from here to the ad call shares one catch that swallows any Exception. A
        // failure in one step therefore skips all the steps after it, including the remaining
        // button listeners and the ad.
        try {

            // Decides whether the sound switch row is shown and which stored setting gives its
            // initial state; scenes not listed hide the row.
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringCipher.decrypt("")
                    // The initial switch state mirrors ChargeManager's voice setting.
                    updateVoiceSwitch(ChargeManager.isVoiceEnabled())

                    findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // Builds the hint from three appended parts, each coloured by its own parsed
                    // colour string. Color.parseColor throws on a malformed string, and the
                    // surrounding catch absorbs that.
                    SpanUtils.with(findViewById(R.id.tvHint))
                        .append(StringCipher.decrypt(""))
                        .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                        .append(StringCipher.decrypt(""))
                        .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                        .append(StringCipher.decrypt(""))
                        .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                        .create()
                }
                // Both scenes read TextLockManager.isTutorialDone for the initial state, but only
                // TEXT_LOCK writes it when the open half is tapped. For STATIC_WALLPAPER the
                // halves only restyle.
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringCipher.decrypt("")
                    updateVoiceSwitch(TextLockManager.isTutorialDone())
                }
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringCipher.decrypt("")
                    // Negated because the helper reports whether the voice is off, while
                    // updateVoiceSwitch takes true for the open side.
                    updateVoiceSwitch(!WallPaperModuleHelper.isVoiceOff())

                    // The multiclass block becomes visible only for dynamic wallpapers, the same
                    // scene the tvSetMulticlass listener requires.
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = View.VISIBLE
                }
                else -> findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.GONE
            }

            // Confirm button: reports a scene-specific click event, then dismisses. The fallback
            // branch adds the scene info to its event.
            findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.report(
                            StringCipher.decrypt(""),
                            EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                    }
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.report(
                            StringCipher.decrypt(""), EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                    }
                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.report(
                            StringCipher.decrypt("")
                            , EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                    }
                    else -> {
                        EventTracker.report(
                        StringCipher.decrypt("")
                        , EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            info =
                            sceneType.info
                        )
                    )
                }
                }
                // Goes through the overridden dismiss, so the callback runs here while closeState
                // is 0.
                dismiss()
            }

        // Open half: restyles first, then acts by scene. Charge animation enables voice and posts
        // ChargeStateEvent(true). Text lock marks the tutorial done. Dynamic wallpaper clears
        // isVideoMuted and posts WallpaperModeEvent. Other scenes only restyle.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            updateVoiceSwitch(true)
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    EventTracker
                        .report(StringCipher.decrypt(""), EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        ))
                    ChargeManager.enableVoice()
                    EventBus.getDefault().post(ChargeStateEvent(true))
                }
                SetSuccessScene.TEXT_LOCK -> {
                    EventTracker
                        .report(StringCipher.decrypt(""), EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        ))
                    TextLockManager.markTutorialDone()
                }
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    EventTracker
                        .report(StringCipher.decrypt(""), EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        ))
                    WallPaperModuleHelper.isVideoMuted = false
                    EventBus.getDefault().post(WallpaperModeEvent())
                }
                else -> {}
            }

        }

        // Close half: mirrors the open handler for charge animation and dynamic wallpaper but
        // sends no analytics event. Text lock and the remaining scenes only restyle and leave
        // TextLockManager unchanged.
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            updateVoiceSwitch(false)
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    ChargeManager.disableVoice()
                    EventBus.getDefault().post(ChargeStateEvent(false))
                }
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.isVideoMuted = true
                    EventBus.getDefault().post(WallpaperModeEvent())
                }
                else -> {}
            }
        }

            // Close icon: follows the same pattern as the confirm button, with its own event per
            // scene, then dismiss.
            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.report(
                            StringCipher.decrypt(""), EventTracker
                                .buildEvent(
                                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                                    StringCipher.decrypt(""), StringCipher.decrypt("")
                                )
                        )
                    }
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.report(
                            StringCipher.decrypt(""), EventTracker
                                .buildEvent(
                                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                                    StringCipher.decrypt(""), StringCipher.decrypt(""))
                        )
                    }
                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.report(
                            StringCipher.decrypt("")
                            , EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                    }
                    else -> {
                        EventTracker.report(
                            StringCipher.decrypt("")
                            , EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                info = sceneType.info
                            )
                        )
                    }
                }
                dismiss()
            }
            // Does nothing unless bean is a WallPaperBean and the scene is DYNAMIC_WALLPAPER.
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
                //多类墙纸
                if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    EventTracker.report(
                        StringCipher.decrypt(""), EventTracker
                            .buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
                    )
                    // Must be set before dismiss; otherwise the overridden dismiss would call the
                    // callback immediately instead of leaving it to the multiclass screen.
                    closeState=1
                    dismiss()
                    // Registers the handoff before starting the activity, so the caller's close
                    // notice comes only when MulticlassWallpaperAct invokes this destroy callback.
                    MulticlassWallpaperAct.setDestroyCallback {
                        callback?.close()
                    }
                    // The explicit cast is needed because bean is a mutable property, so Kotlin
                    // cannot smart-cast it from the earlier is check.
                    MulticlassWallpaperAct.startWallpaper(activity, bean as WallPaperBean)
                }
            }

            // Ad slot id per scene: charge animation, dynamic and 3D wallpaper share one id, text
            // lock and multiclass use their AdTag codes, and every other scene gets another id.
            var advertId: String
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM,SetSuccessScene.DYNAMIC_WALLPAPER,SetSuccessScene.WALLPAPER_3D->{
                    advertId= StringCipher.decrypt("")
                }
                SetSuccessScene.TEXT_LOCK-> advertId= AdTag.AD_33032.adCode
                SetSuccessScene.MULTICLASS_WALLPAPER-> advertId= AdTag.AD_33034.adCode
                else -> {
                    advertId=StringCipher.decrypt("")
                }
            }

            // Requests a flow ad with forced display, placed in the flAd container and shown
            // against the constructor's activity.
            AdController2.AdControllerBuilder(advertId,StringCipher.decrypt(""), AdType.FLOW
            )
                .withForceShow()
                .withAdView(AdContainer().apply {
                    setContainerView(findViewById<FrameLayout>(R.id.flAd))
                })
                .build()
                .show(activity)
        }catch (e:Exception){}
    }

    /**
     * Styling only, with no stored setting written. True highlights the open half (tv22, img22 and
     * flOpenVoice) and false highlights the close half (tv21, img21 and flCloseVoice). Each call
     * restyles both halves, so exactly one appears active afterwards.
     */
    private fun updateVoiceSwitch(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(getContext(),R.color.black)
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(getContext(),R.color.bg_common_button)
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(getContext(),R.color.bg_common_button)
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(getContext(),R.color.black)
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }
    /**
     * Implemented by the caller to learn when the popup is done, either on a plain dismiss or
     * after the multiclass screen invokes its destroy callback.
     */
    interface CloseCallback{
        fun close()
    }

    /**
     * Calls the parent dismiss first, then notifies the callback only while closeState is 0. With
     * a null callback, no one is notified.
     */
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback?.close()
        }
    }
}
