/*
 * Shows a horizontal list of VIP products, lets the user pick one plus a payment type, and starts
 * the purchase through PayManager. initData registers for EventBus login events, restores the
 * cached account record into the header and builds the PayTypeViewHelper. postData then loads
 * products into the adapter. Item clicks store the adapter's selectedPosition and refresh the
 * price and pay area. The buy button reads that same selectedPosition, passes debounce, network
 * and optional login checks, then calls payProduct, whose success callback closes the page.
 */
package com.galvafen.xybz.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.DimenUtil
import unnamed.EventTracker
import unnamed.FeatureConfig
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.UserInfoEvent
import unnamed.UserSessionManager
import unnamed.loadRoundedImage

/**
 * 自然版 - 赠送vip界面
 */
@Route(path = "/nature/VipActivity")
class GalvaFenGrantVipAct : BaseVipActivity() {

    // 支付方式选择 Helper
    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * One lazy instance is shared by the RecyclerView, the item-click listener and the buy button,
     * which all rely on its selectedPosition and data staying in step.
     */
    val adapter by lazy { RenewalVipProductAdapter() }

    // 支付宝支付Helper
    private val aliPayHelper = AliPayHelper(this)



    /**
     * 开始支付
     * @param bean 待购买的商品
     */
    private fun payProduct(bean: VipProductBean) {
        // Only auto-renewal products are handed to aliPayHelper; for any other product its earlier
        // vipProduct value is left as it was.
        if (PayManager.isAutoRenewalProduct(bean)) {
            // 如果是自动续费，初始化支付宝
            aliPayHelper.vipProduct = bean
        }
        // The callback is attached before startPay, so a success reported by PayManager always
        // reaches closePage.
        val payArg = PayArg(this, bean)
        payArg.setCallback(object : Callback3<Int> {
            override fun onSuccess(payMode: Int) {
                // 支付成功，关闭页面
                closePage(0)
            }

            override fun onFailure(code: Int) {
                // 支付失败或取消
            }
        })
        // The pay type is read once and copied onto the event helper, so tracking records the same
        // mode that PayArg carries.
        payArg.setPayType(getPayType())
        // eventHelper may be null; the safe call then skips setting payMode, and PayArg receives
        // null.
        val helper = eventHelper
        helper?.payMode = payArg.payType
        payArg.setEventHelper(helper)
        // 传入支付宝辅助类
        payArg.setAliPayHelper(aliPayHelper)
        PayManager.startPay(payArg)
    }

    /**
     * Called from the item-click listener and from the adapter's update callback, both of which
     * run after initData, because payTypeViewHelper is lateinit and is only assigned there.
     */
    private fun updateProductInfo(bean: VipProductBean) {
        val goodsExtDoc = bean.goodsExtDoc
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // The renew label follows the same auto-renewal test that payProduct uses to decide
        // whether aliPayHelper gets the product.
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewalProduct(bean))
            View.VISIBLE else View.GONE

        // 更新支付区域，联动商品价格
        payTypeViewHelper.setVipProduct(bean)
    }

    private fun loadUserInfo() {
        // Reads a JSON account record cached in SharedPreferences under a decrypted key. If
        // nothing is stored, neither the session nor the header changes.
        val json = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (!TextUtils.isEmpty(json)) {
            val pageRecord = GsonUtils.fromJson(json, PageRecord::class.java)
            Tag.log(StringCipher.decrypt("") + pageRecord)
            // The session is updated before the header is drawn, so later hasAccountInfo checks
            // see the restored account.
            UserSessionManager.setAccountInfo(pageRecord)
            showUserInfo(pageRecord)
        }
    }

    /**
     * 获取当前选中的支付方式
     */
    private fun getPayType(): PayType {
        // Any exception, including access to payTypeViewHelper before it is assigned, makes the
        // pay type fall back to ALI.
        return try {
            payTypeViewHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    override fun getLayoutId(): Int = com.galvafen.xybz.R.layout.galvafen_activity_grant_vip_nature
    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the register call in initData so the destroyed activity stops receiving events;
        // aliPayHelper is released afterwards.
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: LoginEvent) {
        // Logout events are ignored, so the header keeps showing the last user.
        if (loginEvent.isLoggedIn) {
            showUserInfo(loginEvent.pageRecord)
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // Registration has to happen before any LoginEvent can arrive; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        // 有vip数据
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility =
            if (UserSessionManager.hasAnyVip()) View.GONE else View.VISIBLE
        UserSessionManager.refreshUserInfo()
        // Reads the locally cached record right after requesting a refresh, so the header is
        // filled without waiting for the refresh.
        loadUserInfo()

        // 初始化支付方式 Helper
        payTypeViewHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            // The NATURE style is set before execute so the pay area is built with it.
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }

        // 设置支付回调
        aliPayHelper.eventHelper = eventHelper
        // After a successful payment that the user confirms, the page is left as if Back had been
        // pressed.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(userInfoEvent: UserInfoEvent) {
        userInfoEvent.userInfo?.vip
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.listVip).run {
            // A horizontal, non-reversed layout, so products scroll sideways.
            layoutManager = LinearLayoutManager(this@GalvaFenGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@GalvaFenGrantVipAct.adapter
        }
    }

    /**
     * 设置点击监听
     */
    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ConstraintLayout>(R.id.csl_user_info).setOnClickListener {
            // 未登录,弹出登录
            if (!UserSessionManager.hasAccountInfo()) {
                DialogHelper.Builder(this)
                    .asCustom(LoginDialog(this))
                    .show()
            }
        }
        // 返回按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }
        // 商品选中监听
        adapter.setOnItemClickListener { adapter, view, position ->
            val adapter = (adapter as RenewalVipProductAdapter)
            adapter.selectedPosition = position
            val products = adapter.data
            // The bounds check avoids an index error if a stale position is reported; the
            // selection is stored either way, and notifyDataSetChanged redraws the highlight.
            if (position < products.size) {
                updateProductInfo(products[position])
            }
            adapter.notifyDataSetChanged()
        }
        // 购买按钮
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // DebouncingUtils rejects a second tap on this view within 1000 ms of the last
            // accepted one; for example, taps at 0 ms and 600 ms start only one purchase.
            if (!DebouncingUtils.isValid(
                    findViewById<BLTextView>(R.id.tvVipGrant),
                    1000
                )
            ) return@setOnClickListener
            val products = adapter.data
            var product: VipProductBean? = null
            if (adapter.selectedPosition < products.size) {
                product = products[adapter.selectedPosition]
            }
            // The click is tracked before the null check, so it is recorded even without a valid
            // selection, with the product name falling back to blank.
            EventTracker.track(
                tag = StringCipher.decrypt(""),
                event = EventTracker.buildEvent(
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    product?.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    fromPage = eventHelper?.fromPage ?: "",
                ))
            if (null == product) return@setOnClickListener
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            // Login is enforced only when FeatureConfig requires it. The dialog cannot be
            // dismissed with Back, and a successful login resumes the same purchase through the
            // callback.
            if (FeatureConfig.isLoginRequired() && !UserSessionManager.hasAccountInfo()) {
                /**
                 * 未登录则弹出登录，登录成功后发起购买
                 */
                DialogHelper.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        LoginDialog(this).withLoginSuccessCallBack(object :
                            LoginDialog.LoginSuccessCallBack {
                            override fun onLoginSuccess() {
                                // product was already checked for null above, so this non-null
                                // assertion holds when the callback runs later.
                                payProduct(product!!)
                            }
                        }))
                    .show()
                return@setOnClickListener
            }
            payProduct(product!!)
        }
        // 用户协议
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt("")))
            val target = StringCipher.decrypt("")
            val origin = UserSessionManager.buildTrackingTag()
            // The launch payload is assembled from decrypted fragments around the tracking tag and
            // target, then handed to LaunchHelper.
            val json = StringCipher.decrypt("") + origin +  StringCipher.decrypt("") + target +  StringCipher.decrypt("")
            LaunchHelper.launchFromJson(this, json)
        }
    }

    /**
     * 请求商品列表
     */
    override fun postData() {
        super.postData()
        // The loaded list is passed straight to performProductInfo.
        PayManager.loadProducts {
            performProductInfo(it)
        }
    }

    /**
     * 显示商品
     */
    fun performProductInfo(products: ArrayList<VipProductBean>) {
        // An empty result leaves whatever list the adapter already holds.
        if (products.size == 0) return
        // The current pay type goes to the adapter with the list; whichever product the adapter
        // reports back is shown through updateProductInfo.
        adapter.updateProductList(products, getPayType()) { product ->
            updateProductInfo(product)
        }
    }

    private fun showUserInfo(pageRecord: PageRecord?) {
        // A null record or missing details gives a blank nickname and a blank avatar source,
        // rather than failing.
        findViewById<TextView>(R.id.tv_nickname).text = pageRecord?.details?.label ?: ""
        val imageView = findViewById<ImageView>(R.id.iv_avatar)
        // The 100 dp corner value is converted to pixels for this screen before the rounded image
        // is loaded.
        imageView.loadRoundedImage(pageRecord?.details?.subtitle ?: "", DimenUtil.dp2px(100, this))
    }

    companion object {

        /**
         * Starts the activity with a plain Intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, GalvaFenGrantVipAct::class.java)
            context.startActivity(intent)
        }

    }

}
