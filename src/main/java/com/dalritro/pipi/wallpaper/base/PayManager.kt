/*
 * Runs the purchase flows for VIP products: it loads product lists through EventReporter2, picks a
 * purchase path from the product's commodity property, sign type, pay type and an experiment mark,
 * and sends the order to the inner-buy service from AppCore. State in this singleton links calls
 * made at different times. buyCallback holds the order that createOrder produced until payByAlipay
 * uses it, paying marks an order in progress, and cachedProduct and singleProduct each hold the
 * first product of a group load. Success and failure callbacks open dialogs, and the button
 * results from those dialogs call the pay paths again, so one startPay can lead to several payment
 * attempts. A separate one-second Timer counts down and sends each remaining time to payListener
 * as minute text and second text.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject
import unnamed.AdError2
import unnamed.AppCore
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.ExperimentConfigCache
import unnamed.FullScreenAdLifecycle
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 支付管理类
 * 负责处理支付相关的所有业务逻辑
 */
object PayManager {

    /**
     * Message code posted to postLoginHandler one second after each successful payment. In this
     * object, only clearHandler touches it, and it removes messages that are still pending.
     */
    private const val WHAT_GET_BUY_INFO = 4096

    // 缓存的商品信息
    private var cachedProduct: VipProductBean? = null

    // 单个商品信息
    private var singleProduct: VipProductBean? = null

    // 支付页面相关
    private var payPageName: String = ""
    /**
     * payPageName and payPageId are written only by their setters and by initPayInfo, which clears
     * them. Nothing else in this object reads them.
     */
    private var payPageId: String = ""

    // 支付状态
    private var paying: Boolean = false

    // 购买结果
    private var buyCallback: FunctionInnerBuy.OrderResult? = null

    // 倒计时定时器
    private var timer: Timer? = null

    // 倒计时时间（秒）
    private var countdown: Int = 0

    // 倒计时回调
    private var payListener: PayResultCallback? = null

    /**
     * The no-argument Handler constructor binds to the Looper of the current thread. The first
     * access, from clearHandler or a pay success callback, must therefore happen on a thread that
     * has a Looper.
     */
    private val postLoginHandler: Handler by lazy {
        object : Handler() {}
    }

    /**
     * 支付结果回调接口
     */
    interface PayResultCallback {
        /**
         * Called from the Timer thread once per second. The first argument is the remaining
         * minutes as text and the second is the remaining seconds, whatever the parameter names
         * say.
         */
        fun onResult(orderId: String, msg: String)
    }

    /**
     * 设置支付监听器
     */
    fun setResultCallback(listener: PayResultCallback) {
        // The listener is replaced on every call. The countdown starts only while the stored flag
        // is unset, so later calls get ticks only from a Timer that is already running in this
        // process.
        payListener = listener
        // 首次设置时开始倒计时
        if (isFirstCountdown()) {
            // 1800 seconds in total. The first tick runs at once and reports 1799, which is minute
            // 29 and second 59.
            countdown = 30 * 60 // 30分钟
            startCountdown()
        }
    }

    /**
     * 清理Handler
     */
    fun clearHandler() {
        // A null token removes every pending callback and message, including WHAT_GET_BUY_INFO
        // posts from earlier payments.
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // The flag is stored through SPUtils before the ticker is scheduled. isFirstCountdown
        // therefore returns false on every later call, even after the app restarts.
        markPayGuideShown()
        // Cancelling any earlier Timer means only one task ever decrements countdown.
        timer?.cancel()
        timer = Timer()
        // The delay is 0 and the period is 1000 ms, so the first decrement happens immediately on
        // the Timer's background thread.
        timer?.schedule(
            object : TimerTask() {
                override fun run() {
                    // Once countdown reaches 0, the task keeps firing every second but no longer
                    // decrements or notifies.
                    if (countdown > 0) {
                        // The value is decremented before notifying, so the listener never
                        // receives the starting value. Starting at 1800, the first report is 1799.
                        countdown--
                        payListener?.onResult(formatMinuteText(countdown), formatSecondText(countdown))
                    }
                }
            },
            0, 1000
        )
    }

    /**
     * 标记倒计时已开始
     */
    private fun markPayGuideShown() {
        SPUtils.getInstance().put(StringCipher.decrypt(""), true)
    }

    /**
     * 判断是否是首次倒计时
     */
    private fun isFirstCountdown(): Boolean {
        // The default of false means a fresh install, or one with cleared preferences, counts as
        // the first countdown.
        val hasShown = SPUtils.getInstance().getBoolean(StringCipher.decrypt(""), false)
        return !hasShown
    }

    /**
     * 是否是VIP（服务端用户信息中的会员记录）
     */
    fun isVip(): Boolean = UserSessionManager.isVip()

    /**
     * 判断是否正在支付
     */
    fun isPaying(): Boolean = paying

    /**
     * 设置支付状态
     */
    fun setPaying(value: Boolean) {
        // Only handleSignType and startBuy set paying to true in this object. Clearing it is left
        // to callers.
        paying = value
    }

    /**
     * 获取单个商品
     */
    fun getSingleProduct(): VipProductBean? = singleProduct

    /**
     * 设置单个商品
     */
    fun setSingleProduct(product: VipProductBean?) {
        singleProduct = product
    }

    /**
     * 加载单个支付商品
     */
    fun loadSinglePayProducts() {
        // The two group requests are independent and may finish in either order. Each keeps only
        // products[0], and an empty list or a failure leaves the earlier value in place.
        getProductListByGroup(StringCipher.decrypt(""), onSuccess = { products ->
            if (products.size > 0) {
                setCachedProduct(products[0])
            }
        })

        getProductListByGroup(StringCipher.decrypt(""), onSuccess = { products ->
            if (products.size > 0) {
                setSingleProduct(products[0])
            }
        })
    }

    /**
     * 获取缓存的商品信息
     */
    fun getCachedProduct(): VipProductBean? = cachedProduct

    /**
     * 设置缓存的商品信息
     */
    fun setCachedProduct(product: VipProductBean?) {
        cachedProduct = product
    }

    /**
     * 获取倒计时时间
     */
    fun getCountdown(): Int = countdown

    /**
     * 设置倒计时时间
     */
    fun setCountdown(time: Int) {
        // The Timer task reads the field on every tick, so a value set here while it runs becomes
        // the base of the next decrement.
        countdown = time
    }

    /**
     * 设置支付页面名称
     */
    fun setPayPageName(name: String) {
        payPageName = name
    }

    /**
     * 设置支付页面ID
     */
    fun setPayPageId(id: String) {
        payPageId = id
    }

    /**
     * 获取支付页面名称
     */
    fun getPayPageName(): String = payPageName

    /**
     * 获取支付页面ID
     */
    fun getPayPageId(): String = payPageId

    /**
     * 初始化支付信息
     */
    fun initPayInfo() {
        // 重置支付页面信息
        payPageName = ""
        // initPayInfo passes an empty onSuccess, so the loaded products are discarded here. The
        // call only triggers the request.
        payPageId = ""

        // 获取商品列表
        loadProducts(onSuccess = {})
    }

    /**
     * 按分组获取商品列表
     */
    fun getProductListByGroup(
        templateType: String,
        onFailed: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val params = JSONObject().apply {
            // The request body holds templateType under a single key.
            put(StringCipher.decrypt(""), templateType)
        }
        // A null list counts as failure. An empty list still counts as success, so onSuccess
        // callers must check its size, as loadSinglePayProducts does.
        EventReporter2().reportClick(params) { products ->
            if (products != null) onSuccess(products) else onFailed()
        }
    }

    /**
     * 获取商品列表
     */
    fun loadProducts(
        onFailed: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val params = JSONObject().apply {
            // The installed-app flag is added only in IAA mode. Otherwise the request body is an
            // empty JSONObject.
            if (UserSessionManager.isIaaMode()) {
                put(StringCipher.decrypt(""), isPayAppInstalled())
            }
        }
        EventReporter2().reportWithConfigName(params) { products ->
            if (products != null) onSuccess(products) else onFailed()
        }
    }

    /**
     * 支付宝是否安装
     */
    fun isPayAppInstalled(): Boolean {
        // Checks whether the package named by the decrypted string is installed, using AppUtils.
        return AppUtils.isAppInstalled(StringCipher.decrypt(""))
    }

    /**
     * 启动支付流程
     *
     * @param payArg 支付参数
     */
    fun startPay(payArg: PayArg) {
        val activity = payArg.activity
        val bean = payArg.product
        val eventHelper = payArg.eventHelper

        // 设置事件相关参数
        val eventName = eventHelper?.eventName ?: ""
        // Default event name and activity type are written into eventHelper only when it exists
        // and the field is empty. Later tracking in payNoAutoRenewal and pay reads these values.
        if (TextUtils.isEmpty(eventName) && eventHelper != null) {
            eventHelper.eventName = StringCipher.decrypt("")
        }

        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType) && eventHelper != null) {
            eventHelper.activityType = StringCipher.decrypt("")
        }

        // 上报支付初始化
        reportPayInit()

        // 跳过一次全屏广告
        FullScreenAdLifecycle.enableSkipNextAd()

        // 记录日志
        Tag.logTagged(StringCipher.decrypt("") + payArg.payType.getDes())

        // 检查支付宝是否安装
        if (payArg.payType == PayType.ALI && !AppUtils.isAppInstalled(StringCipher.decrypt(""))) {
            // With ALI chosen and the app missing, a toast is shown and startPay ends.
            // reportPayInit and the first skip-ad call have already run by then.
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }

        // 跳过一次全屏广告
        FullScreenAdLifecycle.enableSkipNextAd()

        // 判断是否为自动续费产品
        if (isAutoRenewalProduct(bean)) {
            // 支付宝支付按实验分组处理
            if (payArg.payType == PayType.ALI) {
                val configCache = ExperimentConfigCache
                when {
                    // Routing for auto-renewal ALI payments by experiment mark. Mark 0, or no
                    // matching mark, opens the proxy dialog. Mark 1 checks the agreement box
                    // before handleSignType. Mark 2 goes straight to handleSignType.
                    configCache.matchesMark(
                        ABType.CHECK_IS_AGREE_PROXY, 0
                    ) -> showAutoRenewalProxyDialog(payArg)

                    configCache.matchesMark(
                        ABType.CHECK_IS_AGREE_PROXY, 1
                    ) -> checkIsAgreeProxy4Auto(payArg) // 同意协议

                    configCache.matchesMark(
                        ABType.CHECK_IS_AGREE_PROXY, 2
                    ) -> handleSignType(payArg)

                    else -> showAutoRenewalProxyDialog(payArg)
                }
            } else {
                // Auto-renewal products paid without ALI go straight to handleSignType. There,
                // signType 2 requires ALI, so a non-ALI signType 2 product only gets the toast.
                handleSignType(payArg)
            }
        } else {
            // 非自动续费产品，直接购买
            payNoAutoRenewal(payArg)
        }
    }

    /**
     * 处理签名类型
     */
    private fun handleSignType(payArg: PayArg) {
        val bean = payArg.product

        // signType 1 creates an order with no payment screen and stores the result in buyCallback
        // with paying set to true. payByAlipay later looks up buyCallback.orderId.
        if (bean.signType == 1) {
            // 签名类型1：请求签约
            AppCore.getInnerBuyService()?.createOrder(
                buildBuyRequest(payArg),
                { buyResult ->
                    Tag.logTagged(StringCipher.decrypt("") + buyResult.orderId)
                    buyCallback = buyResult
                    paying = true
                },
                {
                    // On failure to create the order, nothing but a log happens. payArg.callback
                    // is not told.
                    Tag.logTagged(StringCipher.decrypt(""))
                }
            )
        } else if (bean.signType == 2 && payArg.payType == PayType.ALI) {
            // 签名类型2且为支付宝支付
            payNoAutoRenewal(payArg)
        } else {
            // Any other combination, such as signType 2 with a non-ALI pay type or an unknown
            // signType, ends with only a toast.
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    /**
     * 是否为自动续费产品
     */
    fun isAutoRenewalProduct(bean: VipProductBean): Boolean {
        // Whether a product auto-renews depends only on commodityProperty matching one decrypted
        // constant.
        return bean.commodityProperty == StringCipher.decrypt("")
    }

    /**
     * 检查是否同意协议
     */
    fun checkIsAgreeProxy4Auto(payArg: PayArg) {
        val activity = payArg.activity
        val agreeCheckBox = payArg.agreeCheckBox

        // A null checkbox counts as already agreed, so the flow goes directly to handleSignType.
        if (agreeCheckBox != null && !agreeCheckBox.isChecked) {
            DialogHelper.Builder(activity)
                .asCustom(
                    MakeSureAgree4PayDialog(
                        activity, {
                            // The box is ticked before signing continues, so the screen shows
                            // agreement once the user confirms in the dialog.
                            agreeCheckBox.isChecked = true
                            handleSignType(payArg)
                        })
                )
                .show()
        } else {
            // 已经同意协议
            handleSignType(payArg)
        }
    }

    /**
     * 显示自动续费代理对话框
     */
    private fun showAutoRenewalProxyDialog(payArg: PayArg) {
        val dialog = AutoRenewalProxyDialog(
            payArg, { result ->
                if (result == 1) {
                    // Result 1 continues to the signing path. Any other result falls back to a
                    // one-time purchase of the same product.
                    handleSignType(payArg)
                } else {
                    payNoAutoRenewal(payArg)
                }
            })
        // Back presses and outside touches are disabled here and in the other dialogs below. The
        // flow continues only through the dialog's own callback.
        DialogHelper.Builder(payArg.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * 非自动续费支付
     */
    private fun payNoAutoRenewal(payArg: PayArg) {
        val commonCallBack = payArg.callback
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val needRenewal = payArg.needRenewal
        val bean = payArg.product

        // The goods id is worked out before paying so the success dialog's close handler can
        // report it as the order source.
        val goodsId = getPayGoodsId(bean)

        // If getInnerBuyService() returns null, the safe call skips the payment entirely and
        // payArg.callback never hears a result.
        AppCore.getInnerBuyService()?.pay(
            activity,
            payType.getCode(),
            buildBuyRequest(payArg),
            { buyResult ->
                Tag.logTagged(StringCipher.decrypt("") + buyResult.orderId)
                // 记录购买信息
                val eventName = eventHelper?.eventName ?: ""
                val activityType = eventHelper?.activityType ?: ""
                val activityName = StringCipher.decrypt("")
                val discountType = StringCipher.decrypt("")
                val showGoodName = bean.showGoodsName ?: ""
                val execId = eventHelper?.bean?.execId ?: ""
                val payScene = eventHelper?.payScene?.info ?: ""
                val fromPage = eventHelper?.fromPage ?: ""

                // The pay-type slot is sent as 0 here, while pay() sends payType.getCode() in the
                // same position.
                EventTracker.trackEvent(
                    eventName,
                    EventTracker.buildEvent(
                        activityType,
                        activityName,
                        null,
                        discountType,
                        showGoodName,
                        execId,
                        0,
                        payScene,
                        fromPage,
                        null, null, 0, null
                    )
                )
                // 上报购买信息
                reportPurchaseInfo(bean)

                // 发送延迟消息
                postLoginHandler.sendEmptyMessageDelayed(WHAT_GET_BUY_INFO, 1000)

                // 显示支付成功对话框
                showPaySuccessDialog(payArg) {
                    // The order source and the caller's success are reported only after the
                    // success dialog closes, not when payment finishes.
                    reportPayOrderSource(buyResult.orderId, goodsId, eventHelper?.fromPage)
                    commonCallBack?.onSuccess(0)
                }
            },
            { error ->
                // 支付失败
                handleNoRenewalResult(needRenewal, payArg, commonCallBack, error)
            })
    }

    /**
     * With needRenewal set, a failed-payment dialog decides what happens next: result 0 calls
     * onFailed(4), and result 1 retries once. Without it, the user sees a toast with the error
     * message and the caller gets onFailed(3).
     */
    private fun handleNoRenewalResult(
        needRenewal: Boolean,
        payArg: PayArg,
        onPayCallback: Callback3<Int>?,
        error: AdError2
    ) {
        if (needRenewal) {
            // 显示支付失败对话框
            showPayFailedDialog(payArg) { result ->
                when (result) {
                    0 -> {
                        onPayCallback?.onFailed(4)
                    }

                    1 -> {
                        // needRenewal is cleared before the retry, so a second failure takes the
                        // toast branch instead of opening another dialog.
                        payArg.needRenewal = false
                        payNoAutoRenewal(payArg)
                    }
                }
            }
        } else {
            // 显示支付失败提示
            ToastUtils.showShort(StringCipher.decrypt("") + error.message)
            onPayCallback?.onFailed(3)
        }
    }

    /**
     * 构建购买请求对象
     */
    private fun buildBuyRequest(payArg: PayArg): FunctionInnerBuy.OrderParams {
        return FunctionInnerBuy.OrderParams().apply {
            setProductId(getPayGoodsId(payArg.product))
            // Every order built here uses buy type 1, whichever path asks for it.
            setBuyType(1)
        }
    }

    /**
     * 获取支付需要的商品ID
     */
    private fun getPayGoodsId(bean: VipProductBean): String {
        val discountList = bean.discountList
        // The first discount's actualGoodsId takes priority. With discountList [d1, d2] the result
        // is d1.actualGoodsId, and with a null or empty list it is showGoodsId.
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            bean.showGoodsId
        }
    }

    /**
     * Creates an order the same way as the signType 1 branch of handleSignType. It is started from
     * the confirm callback of OpenAutoRenewalDialog.
     */
    private fun startBuy(payArg: PayArg) {
        val buyService = AppCore.getInnerBuyService()
        buyService?.createOrder(
            buildBuyRequest(payArg),
            { result ->
                // 成功回调
                Tag.logTagged(StringCipher.decrypt("") + result.orderId)
                buyCallback = result
                paying = true
            },
            {
                // 失败回调
                Tag.logTagged(StringCipher.decrypt(""))
            }
        )
    }

    private fun payAutoRenewal(payArg: PayArg) {
        pay(payArg)
    }

    /**
     * 自动续费商品支付
     */
    private fun pay(payArg: PayArg) {
        val activity = payArg.activity
        val payType = payArg.payType
        val bean = payArg.product
        val eventHelper = payArg.eventHelper
        val commonCallBack = payArg.callback
        // autoRenewal is read once per attempt. Later writes to payArg.needRenewal do not change
        // it inside this attempt's callbacks.
        val autoRenewal = payArg.needRenewal

        AppCore.getInnerBuyService()?.pay(
            activity,
            payType.getCode(),
            buildBuyRequest(payArg),
            { result ->
                // 成功回调
                Tag.logTagged(StringCipher.decrypt("") + result.orderId)

                // 记录购买信息
                val eventName = eventHelper?.eventName ?: ""
                val activityType = eventHelper?.activityType ?: ""

                EventTracker.trackEvent(eventName, EventTracker.buildEvent(
                    activityType,
                    StringCipher.decrypt(""),
                    null,
                    StringCipher.decrypt(""),
                    bean.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    payType.getCode(),
                    eventHelper?.payScene?.info
                        ?: "",
                    eventHelper?.fromPage ?: "", null, null, 0, null
                ))

                // 上报购买信息
                reportPurchaseInfo(bean)

                // 发送延迟消息
                postLoginHandler.sendEmptyMessageDelayed(WHAT_GET_BUY_INFO, 1000)

                // 判断是否需要开启自动续费
                if (isAutoRenewalProduct(bean) && autoRenewal &&
                    !UserSessionManager.isUserLoggedIn()
                ) {

                    // needRenewal is cleared before the asynchronous state query, so any retry
                    // from a later dialog skips this branch.
                    payArg.needRenewal = false
                    // The first lambda is onNormal, which shows the success dialog. The second,
                    // onAutoRenewal, runs only when the query answers true and leads to the
                    // open-auto-renewal dialog.
                    requestPayOrder(bean, {
                        Tag.logTagged(StringCipher.decrypt(""))
                        showPaySuccessDialog(payArg) {
                            commonCallBack?.onSuccess(0)
                        }
                    },
                        {
                            Tag.logTagged(StringCipher.decrypt(""))
                            reportPayStatus(payArg)
                        })
                } else {
                    // 显示支付成功对话框
                    showPaySuccessDialog(payArg) {
                        // Products that don't auto-renew, payments with renewal off, or logged-in
                        // users get the plain success dialog. The caller hears onSuccess(0) when
                        // it closes.
                        commonCallBack?.onSuccess(0)
                    }
                }
            },
            { error ->
                // 失败回调
                handleRenewalResult(autoRenewal, payArg, commonCallBack, error)
            })
    }

    private fun reportPayStatus(payArg: PayArg) {
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), true)
        }
        // The open-auto-renewal dialog appears only after the form-submit reply arrives. Its
        // confirm button runs startBuy.
        EventReporter2().reportFormSubmit(params) {
            showOpenAutoRenewalDialog(payArg)
        }
    }

    private fun handleRenewalResult(
        autoRenewal: Boolean,
        payArg: PayArg,
        onPayCallback: Callback3<Int>?,
        error: AdError2
    ) {
        Tag.logTagged(StringCipher.decrypt(""))

        // Only attempts that started with renewal on get a dialog. Clearing needRenewal first
        // means any retry that fails again ends in the toast branch with onFailed(3).
        if (autoRenewal) {
            payArg.needRenewal = false
            // The retention dialog is used only when the pay app is installed and the user is not
            // logged in. payScene is switched first so tracking from that dialog reports the
            // retention scene.
            if (isPayAppInstalled() && !UserSessionManager.isUserLoggedIn()) {
                payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG

                detainUser(payArg)
            } else {
                // 显示支付失败对话框
                showPayFailedDialog(payArg) { result ->
                    when (result) {
                        0 -> {
                            onPayCallback?.onFailed(4)
                        }

                        1 -> {
                            // The retry reuses pay() with needRenewal already false. A second
                            // failure therefore only shows a toast.
                            pay(payArg)
                        }
                    }
                }
            }
        } else {
            // 显示支付失败提示
            ToastUtils.showShort(StringCipher.decrypt("") + error.message)
            onPayCallback?.onFailed(3)
        }
    }

    /**
     * 挽留用户
     */
    fun detainUser(payArg: PayArg, callback: (Int) -> Unit = {}) {
        Tag.logTagged(StringCipher.decrypt(""))
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), true)
        }
        // The retention dialog opens only after the reportExtra reply arrives. If that reply never
        // comes, no dialog is shown.
        EventReporter2().reportExtra(params) {
            popDetainUserDialog(payArg, callback)
        }
    }

    private fun showOpenAutoRenewalDialog(payArg: PayArg) {
        DialogHelper.Builder(payArg.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                OpenAutoRenewalDialog(
                    payArg, { startBuy(payArg) })
            )
            .show()
    }

    /**
     * onClose runs when PaySuccessfulDialog calls its callback. Callers use it to report success
     * to their own callback.
     */
    fun showPaySuccessDialog(payArg: PayArg, onClose: () -> Unit) {
        DialogHelper.Builder(payArg.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PaySuccessfulDialog(
                    payArg.activity,
                    { onClose() },
                    payArg.product,
                    payArg.eventHelper
                )
            )
            .show()
    }

    private fun showPayFailedDialog(payArg: PayArg, onResult: (Int) -> Unit) {
        DialogHelper.Builder(payArg.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PayFailedDialog(payArg.activity, { onResult(it) }, payArg.product, payArg.eventHelper)
            )
            .show()
    }

    /**
     * Result 1 starts a new pay() attempt, and the result is still passed to onPayCallback either
     * way. detainUser's default callback ignores it.
     */
    private fun popDetainUserDialog(payArg: PayArg, onPayCallback: (Int) -> Unit = {}) {

        Tag.logTagged(StringCipher.decrypt(""))
        DialogHelper.Builder(payArg.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PayFailedDetainDialog(payArg, { result ->
                    if (result == 1) {
                        pay(payArg)
                    }
                    onPayCallback(result)
                })
            )
            .show()
    }

    /**
     * Used by payByAlipay once the order query returns. onClose runs when the dialog calls back.
     */
    fun showPaySuccessAutoRenewal(payArg: PayArg, onClose: () -> Unit) {
        DialogHelper.Builder(payArg.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PaySuccessful4AutoRenewalDialog(
                    payArg, { onClose() })
            )
            .show()
    }

    private fun notifyAutoRenewResult(payArg: PayArg, success: Boolean) {
        val onPayCallback = payArg.callback
        // Success calls onSuccess(0) and failure calls onFailed(0), each after a toast.
        if (success) {
            // 通知支付成功
            ToastUtils.showShort(StringCipher.decrypt(""))
            onPayCallback?.onSuccess(0)
        } else {
            // 通知支付失败
            ToastUtils.showShort(StringCipher.decrypt(""))
            onPayCallback?.onFailed(0)
        }
    }

    private fun reportPayInit() {
        val params = JSONObject().apply {
            // Fire-and-forget: the reply callback is empty, so a failed report doesn't affect
            // startPay.
            put(StringCipher.decrypt(""), StringCipher.decrypt(""))
            put(StringCipher.decrypt(""), 1)
        }
        EventReporter2().reportPayCreate(params) { }
    }

    /**
     * 上报购买信息
     */
    private fun reportPurchaseInfo(bean: VipProductBean) {
        val showAmount = bean.showAmount
        val discountList = bean.discountList
        var goodsId = ""
        val discountId: String
        // Unlike getPayGoodsId, no fallback is used here. Without discounts, both goodsId and
        // discountId are reported as empty strings.
        if (discountList != null && discountList.size > 0) {
            val discount = discountList[0]
            goodsId = discount.actualGoodsId
            discountId = discount.discountId.toString()
        } else {
            discountId = ""
        }
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), showAmount)
            put(StringCipher.decrypt(""), goodsId)
            put(StringCipher.decrypt(""), discountId)
        }
        EventReporter2().reportPurchase(params) { }
    }

    /**
     * 上报订单来源
     */
    private fun reportPayOrderSource(orderId: String, goodsId: String, fromPage: String?) {
        // 区分是否来自启动页
        val source = StringCipher.decrypt(if (fromPage == PageTag.LAUNCH.getDes()) "" else "")
        // Order id, goods id and a source that depends on whether fromPage equals the launch page
        // tag are sent. The reply is ignored.
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), orderId)
            put(StringCipher.decrypt(""), goodsId)
            put(StringCipher.decrypt(""), source)
        }
        EventReporter2().reportOrderSource(params) { }
    }

    /**
     * 查询商品的自动续费状态
     */
    private fun requestPayOrder(bean: VipProductBean, onNormal: () -> Unit, onAutoRenewal: () -> Unit) {
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), getPayGoodsId(bean))
        }
        // `result == true` treats a null reply as false, so an unknown state takes the onNormal
        // path.
        EventReporter2().requestAutoRenewalState(params) { result ->
            if (result == true) onAutoRenewal() else onNormal()
        }
    }

    /**
     * 支付宝订单查询
     */
    @Throws(JSONException::class)
    fun payByAlipay(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        callback: Callback3<Int>?
    ) {
        val payArg = PayArg(activity, product)
        eventHelper?.payMode = PayType.ALI
        payArg.eventHelper = eventHelper

        // With no stored order from a signType 1 creation, the method returns quietly and the
        // callback is not called.
        val orderId = buyCallback?.orderId
        if (android.text.TextUtils.isEmpty(orderId)) {
            return
        }

        val v2Request = JSONObject().apply {
            put(StringCipher.decrypt(""), orderId)
        }

        EventReporter2().reportPayOrder(v2Request) {
            // The order is cleared before the dialog opens, so a second call without a new order
            // returns early.
            buyCallback = null
            showPaySuccessAutoRenewal(payArg) {
                callback?.onSuccess(0)
            }
        }
    }

    /**
     * 格式化分钟文本
     */
    private fun formatMinuteText(time: Int): String {
        // Whole minutes of the remaining seconds: 1799 gives 29. Values under 10 get the decrypted
        // prefix, so 65 gives the prefix followed by 1.
        val minute = time / 60
        return if (minute < 10) {
            StringCipher.decrypt("") + minute
        } else {
            minute.toString()
        }
    }

    /**
     * 格式化秒文本
     */
    private fun formatSecondText(time: Int): String {
        // Seconds within the minute: 1799 gives 59 and 65 gives 5, which gets the same prefix as
        // short minutes.
        val second = time % 60
        return if (second < 10) {
            StringCipher.decrypt("") + second
        } else {
            second.toString()
        }
    }

    /**
     * 格式化倒计时文本（分:秒）
     */
    private fun formatCountdownText(time: Int): String {
        // Same padding as the two helpers above, joined with a colon. For 125, minute 2 and second
        // 5 are both under 10, so both get the prefix.
        val minute = time / 60
        val minuteStr = if (minute < 10) {
            StringCipher.decrypt("") + minute
        } else {
            minute.toString()
        }

        val second = time % 60
        val secondStr = if (second < 10) {
            StringCipher.decrypt("") + second
        } else {
            second.toString()
        }

        return minuteStr + ":" + secondStr
    }

    fun getProxyAgreementText(): String {
        val configCache = ExperimentConfigCache
        // Mark 0, which also sends startPay to the proxy dialog, selects the first text. Every
        // other mark selects the second.
        return if (configCache.matchesMark(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringCipher.decrypt("")
        } else {
            StringCipher.decrypt("")
        }
    }

    /** Forgets the order that the Alipay order check was waiting on. */
    fun setBuyCallbackStatic(result: FunctionInnerBuy.OrderResult?) {
        // Overwrites the stored order directly. Passing null makes payByAlipay return early until
        // another signType 1 order is created.
        buyCallback = result
    }

    /** What runs when a pay-success dialog closes: the caller's callback hears success. */
    fun paySuccessAutoRenewalCallback(callback: Callback3<Int>?): () -> Unit =
        PayCallbackAction(kotlin.jvm.internal.Ref.ObjectRef<Callback3<Int>?>().apply { element = callback })

    /**
     * Delegates to paySuccessAutoRenewalCallback, so both functions build their action from the
     * given callback in the same way.
     */
    fun renewalSuccessCallback(callback: Callback3<Int>?): () -> Unit = paySuccessAutoRenewalCallback(callback)
}
