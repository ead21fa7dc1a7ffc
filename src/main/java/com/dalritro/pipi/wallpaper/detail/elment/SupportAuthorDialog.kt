/*
 * A centered popup offering a visitor two ways to support an author: watch an ad or open the VIP
 * page. When the popup is created it registers itself in WallPaperModuleHelper.popupViewRef,
 * reports an exposure event, loads the author photo and picks the hint and button text from
 * eventHelper.actionType. It then asks for red packet data, which may fill tvRedInfo later. Every
 * click handler reports an event built from the same scene, objectState, category and orderId
 * helpers. The pulse animator kept in anim is cancelled on dismiss, and the weak self-reference is
 * cleared on detach.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.layout_support_author_dialog.view.*
import org.json.JSONObject
import unnamed.ActivityMapper
import unnamed.AdLoadCallback
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VipRouter

class SupportAuthorDialog constructor(
    activity: Activity,
    hz: AdLoadCallback? = null,
    helper: EventHelper
) : BaseCenterPopupView(activity) {

    /**
     * Holds the constructor's activity, set in init, and is used for tracking info and VIP
     * navigation.
     */
    var mContext: Activity
    /**
     * Optional listener that is called only after the ad button dismisses the popup; when it is
     * null, that button just reports and closes.
     */
    var callback: AdLoadCallback? = hz
    /**
     * Supplies actionType, fromPage and bean, which drive every text choice and every tracking
     * parameter in this popup.
     */
    var eventHelper: EventHelper = helper

    /**
     * 动画
     */
    var anim: ValueAnimator? = null

    init {
        this.mContext = activity;
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }



    /**
     * Maps actionType 0 to 15 to a scene label for tracking. Any other value, for example -1 or
     * 16, matches no branch and returns the initial empty string.
     */
    private fun getSceneByActionType(): String {
        var scene = ""
        when (eventHelper.actionType) {
            0 -> {
                scene = StringCipher.decrypt("")
            }
            1 -> {
                scene = StringCipher.decrypt("")
            }
            2 -> {
                scene = StringCipher.decrypt("")
            }
            3 -> {
                scene = StringCipher.decrypt("")
            }
            4 -> {
                scene = StringCipher.decrypt("")
            }
            5 -> {
                scene = StringCipher.decrypt("")
            }
            6 -> {
                scene = StringCipher.decrypt("")
            }
            7 -> {
                scene = StringCipher.decrypt("")
            }
            8 -> {
                scene = StringCipher.decrypt("")
            }
            9 -> {
                scene = StringCipher.decrypt("")
            }
            10 -> {
                scene = StringCipher.decrypt("")
            }
            11 -> {
                scene = StringCipher.decrypt("")
            }
            12 -> {
                scene = StringCipher.decrypt("")
            }
            13 -> {
                scene = StringCipher.decrypt("")
            }
            14 -> {
                scene = StringCipher.decrypt("")
            }
            15 -> {
                scene = StringCipher.decrypt("")
            }
        }
        return scene
    }

    /** 埋点 objectState，按来源页面区分 */
    private fun getObjectState(): String {
        var objectState = ""
        if (eventHelper.fromPage == PageTag.DYNAMIC_DETAIL.des) {
            objectState = StringCipher.decrypt("")
        } else if (eventHelper.fromPage == PageTag.STATIC_DETAIL.des) {
            objectState = StringCipher.decrypt("")
        } else if (eventHelper.fromPage == PageTag.SUPER_WIDGET.des) {
            objectState = StringCipher.decrypt("")
        }
        return objectState
    }

    private fun getOrderId(): String {
        // Falls back to an empty string when either bean or execId is null, so tracking always
        // receives a non-null order id.
        return eventHelper.bean?.execId ?: ""
    }


    /**
     * The request's result only ever changes tvRedInfo. A failure, a null body, a packet the user
     * has already received or a missing redEnvelope all leave that view at its layout default.
     */
    private fun loadRedPacket() {
        EventReporter2().loadRedPackage(object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(jsonObject: JSONObject?) {
                    // A null response short-circuits to null before Gson is used, so the check
                    // below covers both a missing body and an unparsable field.
                    val data = if (jsonObject == null) null else GsonUtils.fromJson(
                        jsonObject.optString(StringCipher.decrypt("")),
                        HomeRedPackageBean::class.java
                    )
                    if (data != null && data.nonReceive) {
                        val item = data.redEnvelope
                        if (item != null) {
                            tvRedInfo.visibility = View.VISIBLE
                            // Builds three spans: a leading text, then the amount with its suffix
                            // in the parsed colour, then a trailing text. Only the middle span
                            // gets the colour, because setForegroundColor applies to the span
                            // appended just before it.
                            SpanUtils.with(tvRedInfo)
                                .append(StringCipher.decrypt(""))
                                .append("${item.amount}${StringCipher.decrypt("")}")
                                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                                .append(StringCipher.decrypt(""))
                                .create()
                        }
                    }
                }

                // Intentionally empty: a failed request hides nothing and shows nothing.
                override fun onFailure(jsonObject: JSONObject?) {

                }
            })
    }

    /**
     * Any earlier animator is cancelled before a new one is made, so two animators never drive the
     * same view's scale at once.
     */
    private fun startPulseAnimation(view: View) {
        anim?.cancel()
        // The value goes 100 to 105 and back to 100 within each 1500 ms cycle. Dividing by 100
        // turns this into a scale of 1.0, up to 1.05 at mid-cycle, then back to 1.0.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animation ->
                val scale = animation?.animatedValue as Float / 100
                view.scaleX = scale
                view.scaleY = scale
            }
            duration = 1500   // 1.5秒一个周期（呼吸频率）
            repeatCount = ValueAnimator.INFINITE // 无限循环
        }
        anim?.start()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the reference set in onCreate, so the helper does not keep pointing at a popup
        // that is no longer on screen.
        WallPaperModuleHelper.popupViewRef = null
    }

    override fun dismiss() {
        super.dismiss()
        // The animator repeats forever, so it must be cancelled here or it would keep updating the
        // view after the popup closes.
        anim?.cancel()
    }

    override fun onCreate() {
        super.onCreate()
        // The VIP entry is hidden whenever canShowPromo() is true, and shown otherwise.
        llVip.visibility = if (UserSessionManager.canShowPromo()) View.GONE else View.VISIBLE
        // A weak reference lets the helper reach this popup without keeping it alive.
        WallPaperModuleHelper.popupViewRef = WeakReference(this)
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                scene = getSceneByActionType(),
                objectState = getObjectState(),
                categoryName = DetailPresenter.currentCategory?.name ?: "",
                extraInfo = ActivityMapper.getInstance(mContext).info,
                orderId = getOrderId()
            )
        )

        // When the bean, its photo or its headUrl is null, or the load fails, Glide shows the
        // bundled author image.
        Glide.with(context).load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .error(R.mipmap.img_dialog_author).into(popupContentView.imgAuthor)

        //关闭 弹窗
        popupContentView.imgClose.setOnClickListener {
            // Reports the close before dismissing, so the event is built while eventHelper state
            // is still current.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.createEventParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    getSceneByActionType(),
                    getObjectState(),
                    categoryName = DetailPresenter.currentCategory?.name ?: "",
                    extraInfo = ActivityMapper.getInstance(mContext).info,
                    orderId = getOrderId()
                )
            )
            dismiss()
        }

        // 有付费页文案且不是会员时直接使用，否则按行为类型取文案
        tvVipHint.text = if (!TextUtils.isEmpty(PayManager.getPayPageName()) && !UserSessionManager.isVip()) {
            PayManager.getPayPageName()
        } else {
            when (eventHelper.actionType) {
                0, 1 -> {
                    StringCipher.decrypt("")
                }
                2 -> {
                    StringCipher.decrypt("")
                }
                3 -> {
                    StringCipher.decrypt("")
                }
                4 -> {
                    StringCipher.decrypt("")
                }
                5 -> {
                    StringCipher.decrypt("")
                }
                9, 10, 11, 12 -> {
                    StringCipher.decrypt("")
                }
                else -> {
                    StringCipher.decrypt("")
                }
            }
        }

        // The grouping here differs from the hint. For example, actionType 1 shares its hint with
        // 0 but gets its own button text, while 2 to 5 share the button text with 0.
        tvBtnStr.text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> {
                StringCipher.decrypt("")
            }
            1 -> {
                StringCipher.decrypt("")
            }
            9, 10, 11, 12 -> {
                StringCipher.decrypt("")
            }
            else -> {
                StringCipher.decrypt("")
            }
        }

        // 看广告：上报后关闭弹窗并通知回调
        popupContentView.llPlayAd.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.createEventParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    getSceneByActionType(),
                    getObjectState(),
                    categoryName = DetailPresenter.currentCategory?.name ?: "",
                    extraInfo = ActivityMapper.getInstance(mContext).info,
                    orderId = getOrderId()
                )
            )
            // The popup is dismissed first, so onAction runs while the popup is already closing.
            dismiss()
            callback?.onAction()
        }
        // 跳转会员页面
        popupContentView.llVip.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.createEventParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    getSceneByActionType(),
                    getObjectState(),
                    categoryName = DetailPresenter.currentCategory?.name ?: "",
                    extraInfo = ActivityMapper.getInstance(mContext).info,
                    orderId = getOrderId()
                )
            )

            // Unlike the other two buttons, this one does not dismiss the popup before navigating.
            VipRouter.navigate(mContext, eventHelper)
        }
        // The pulse on the ad button runs only when the channel check for 227 passes; otherwise
        // the button stays still.
        if (UserSessionManager.matchesChannel(227)) {
            startPulseAnimation(llPlayAd)
        }
        // Runs last, after all text is set, because its result arrives through a callback and only
        // updates tvRedInfo.
        loadRedPacket()
    }
}
