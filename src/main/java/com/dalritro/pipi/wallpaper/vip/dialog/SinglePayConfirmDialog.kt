/*
 * Shows a bottom popup that confirms a one-off purchase of the content item held by eventHelper.
 * refreshProduct picks the payment method and the product for that content type. updatePayView
 * fills in the icon, the label and the price from those choices. The click handlers live in the
 * companion and receive the dialog explicitly. A successful payment records the unlock, reports
 * success to commonCallBack and closes the popup. A failed payment leaves the popup open. onShow
 * passes control to execute().
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.Callback3
import unnamed.DialogActions
import unnamed.EventTracker
import unnamed.ExecBean
import unnamed.LaunchHelper
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 单个支付确认弹窗
 */
class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: Callback3<Int>
) : BaseBottomPopupView(mActivity), DialogActions {

    /**
     * Handlers take the dialog as a parameter, so they read its private state and the
     * constructor's fields without being instance members.
     */
    companion object {

        private fun openAgreement(dialog: SinglePayConfirmDialog, it: View) {
            val param = StringCipher.decrypt("")
            val extra = UserSessionManager.buildTrackingTag()
            // The launch JSON is built by concatenation: decrypted fragments around the session
            // tracking tag and a decrypted parameter.
            LaunchHelper.launchFromJson(
                dialog.mActivity,
                StringCipher.decrypt("")+extra+StringCipher.decrypt("")+param+StringCipher.decrypt("")
            )
        }

        private fun onPayClicked(dialog: SinglePayConfirmDialog, it: View) {
            // With no product chosen, the click only shows a toast and returns, so no tracking
            // event is sent and no payment starts.
            val product = dialog.vipProduct ?: run {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return
            }
            // Tracking fires only when a content bean exists; the payment below proceeds either
            // way.
            dialog.eventHelper.bean?.let { bean ->
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        dialog.beanTypeStr(bean),
                        bean.execId,
                        payMode = dialog.getPayTypeStr()
                    )
                )
            }

            val payManager = PayManager

            val payArg = PayArg(dialog.mActivity, product)
            // On success, the unlock is recorded before the caller is notified, then the popup
            // closes. onFailure is empty, so the popup stays open and the caller hears nothing.
            payArg.setCallback(object : Callback3<Int> {
                override fun onSuccess(t: Int) {
                    dialog.recordFreeVipUsage()
                    dialog.commonCallBack.onSuccess(0)
                    dialog.dismissPopup()
                }

                override fun onFailure(t: Int) {
                }
            })
            payArg.setPayType(dialog.payType)
            val eventHelper = dialog.eventHelper
            // These writes go to the eventHelper passed into the constructor, so the caller's
            // object also carries the pay mode and the SINGLE_PAY scene afterwards.
            eventHelper.payMode = payArg.payType
            eventHelper.payScene = PayScene.SINGLE_PAY
            payArg.setEventHelper(eventHelper)
            payArg.setExtra(dialog.getExtra())

            payManager.startPay(payArg)
        }

        private fun onCloseClicked(dialog: SinglePayConfirmDialog, it: View) {
            dialog.eventHelper.bean?.let { bean ->
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        dialog.beanTypeStr(bean),
                        bean.execId,
                        payMode = dialog.getPayTypeStr()
                    )
                )
            }
            // Close always dismisses, whether or not tracking ran.
            dialog.dismissPopup()
        }
    }

    /**
     * Stays null until refreshProduct assigns it, and again whenever the content type matches no
     * product.
     */
    private var vipProduct: VipProductBean? = null
    /**
     * ALI is only the starting value; refreshProduct replaces it.
     */
    private var payType = PayType.ALI

    // 获取额外支付参数
    private fun getExtra(): String {
        // Extra is empty unless the bean is a BaseBean with a non-empty execId and a type other
        // than NONE. For example, THEME with execId "42" gives PayArg.buildExtra(THEME, "42").
        val bean = eventHelper.bean ?: return ""
        return if (bean is BaseBean && !TextUtils.isEmpty(bean.execId) && bean.beanType != BeanType.NONE) {
            PayArg.buildExtra(bean.beanType, bean.execId)
        } else {
            ""
        }
    }

    // 支付成功后记录解锁
    private fun recordFreeVipUsage() {
        // Only BaseBean content is recorded, keyed by its execId and beanType.
        val bean = eventHelper.bean
        if (bean != null && bean is BaseBean) {
            // 使用内容ID和内容类型记录解锁
            FreeVipHelper.addUnlockForType(bean.execId, bean.beanType)
        }
    }

    fun getPayTypeStr():String{
        // Pay types other than WX and ALI map to an empty string.
        when(payType){
            PayType.WX -> return StringCipher.decrypt("")
            PayType.ALI -> return StringCipher.decrypt("")
            else -> return ""
        }
    }

    override fun bindListeners() {
        val self = this
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            onCloseClicked(self, it)
        }
        (findCachedView(R.id.tvAgreementInfo) as TextView).setOnClickListener {
            openAgreement(self,it)
        }
        (findCachedView(R.id.llPay) as LinearLayout).setOnClickListener {
            onPayClicked(self, it)
        }
    }

    override fun onShow() {
        super.onShow()
        execute()
    }

    fun beanTypeStr(bean: ExecBean): String {
        var beanType = ""
        if (bean is BaseBean) {
            val plugin = bean
            // Dynamic and static wallpapers share one label; other types, and beans that are not
            // BaseBean, give an empty string.
            beanType = when (plugin.beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> StringCipher.decrypt("")
                BeanType.THEME -> StringCipher.decrypt("")
                else -> ""
            }
        }
        return beanType
    }

    fun onDismissed() {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    override fun refreshProduct() {
        val bean = eventHelper.bean
        val payManager = PayManager
        // ALI is used only when isPayAppInstalled reports true; otherwise WX is used.
        payType = if (payManager.isPayAppInstalled()) PayType.ALI else PayType.WX

        // 根据内容类型获取不同的商品
        if (bean is BaseBean) {
            // Both wallpaper types use the cached product, and THEME uses the single product. If
            // the bean is not a BaseBean, vipProduct keeps its previous value.
            vipProduct = when (bean.beanType) {

                BeanType.WALLPAPER_DYNAMIC -> payManager.getCachedProduct()
                BeanType.WALLPAPER_STATIC -> payManager.getCachedProduct()
                BeanType.THEME -> payManager.getSingleProduct()

                else -> null
            }
        }

        // The pay mode sent here reflects the payType assigned just above.
        eventHelper.bean?.let { current ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    pageModule = StringCipher.decrypt(""),
                    contentType = beanTypeStr(current),
                    contentId = current.execId,
                    payMode = getPayTypeStr()
                )
            )
        }
    }

    override fun updatePayView() {
        // Every type other than ALI falls into the WeChat branch.
        if (payType == PayType.ALI) {
            (findCachedView(R.id.imgPayIcon) as ImageView).setImageResource(R.mipmap.ic_ali_pay)
            (findCachedView(R.id.tvPayInfo) as TextView).text = StringCipher.decrypt("")
        } else {
            (findCachedView(R.id.imgPayIcon) as ImageView).setImageResource(R.mipmap.ic_wechat_pay)
            (findCachedView(R.id.tvPayInfo) as TextView).text = StringCipher.decrypt("")
        }
        // With no product, tvPrice is left untouched and keeps its earlier text.
        vipProduct?.apply {
            val price = StringCipher.decrypt("")+showAmount
            (findCachedView(R.id.tvPrice) as TextView).text = price
        }
    }

    /** 缓存findViewById，避免重复调用  */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Only non-null results are cached, so an id that is missing from the layout is looked up
     * again on every call.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /** 清理缓存  */
    override fun clearViewCache() {
        // After clearing, the next findCachedView for each id calls findViewById again.
        viewCache.clear()
    }

}
