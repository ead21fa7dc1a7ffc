/*
 * Shows a screen of VIP products in a horizontal list, lets the user pick one, and starts payment
 * for it through PayManager. The product list comes from PayManager.loadProducts in postData and
 * fills the adapter. Each selection refreshes the product text, the auto-renewal notice and the
 * payment-type panel. The grant button runs a debounce, tracking, network and login checks before
 * purchaseProduct builds a PayArg. The pay type comes from the PayTypeViewHelper set up in
 * initData. Login and user-info events arrive over EventBus, which is registered in initData and
 * unregistered in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureConfig
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.UserInfoEvent
import unnamed.UserSessionManager

class NatureGrantVipAct : BaseVipActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NatureGrantVipAct::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * Built with this activity at construction and released in onDestroy. It also receives the
     * event helper and a success callback in initData, and the selected product for auto-renewal
     * purchases.
     */
    private val aliPayHelper = AliPayHelper(this)

    val adapter: NatureVipProductAdapter by lazy { NatureVipProductAdapter() }

    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    override fun initView() {
        super.initView()

        val userInfo = UserSessionManager.getUserInfo()
        if (userInfo != null) {
            val wallpaperVipDto = userInfo.wallpaperVipDto
            if (wallpaperVipDto != null) {
                wallpaperVipDto.wallpaperVipList
            }
        }
        // Products scroll horizontally in normal order; the same adapter is later filled by
        // performProductInfo.
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLoggedIn) {
            showNickname(event.pageRecord)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val userInfo = event.getUserInfo()
        if (userInfo != null) {
            userInfo.vip
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // The listener passes the base adapter back, and onProductItemClick casts it to
        // NatureVipProductAdapter, the only adapter given this listener.
        adapter.setOnItemClickListener { baseAdapter, _, position -> onProductItemClick(baseAdapter, position) }

        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener { onGrantClick() }

        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { openAgreement() }

        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener { showLoginDialog() }
    }

    private fun onProductItemClick(baseAdapter: BaseQuickAdapter<*, *>, position: Int) {
        // The selected position is stored even when it is past the end of the data. Only binding
        // is guarded by the size check.
        val productAdapter = baseAdapter as NatureVipProductAdapter
        productAdapter.selectedPosition = position
        val products = productAdapter.data
        if (position < products.size) {
            bindProductInfo(products[position])
        }
        // Rebinds every row so each one redraws against the new selectedPosition.
        productAdapter.notifyDataSetChanged()
    }

    private fun onGrantClick() {
        // Ignores a tap that comes within 1000 ms of the last accepted tap on this button.
        if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000L)) {
            return
        }

        var selectedProduct: VipProductBean? = null
        val products = adapter.data
        // If selectedPosition is past the end of the list, selectedProduct stays null and the flow
        // stops after tracking.
        if (adapter.selectedPosition < products.size) {
            selectedProduct = products[adapter.selectedPosition]
        }

        // The tap is tracked before the null, network and login checks, so it is recorded even
        // when no purchase follows. A missing product name or exec id is sent as an empty string.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                selectedProduct?.showGoodsName ?: "",
                eventHelper?.bean?.execId ?: "",
                fromPage = eventHelper?.fromPage ?: ""
            )
        )

        if (selectedProduct == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringCipher.decode(""))
            return
        }
        if (FeatureConfig.isLoginEnabled() && !UserSessionManager.hasAccountInfo()) {
            // 需要登录时先弹出登录框，登录成功后再下单
            DialogHelper.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                    override fun onLoginSuccess() {
                        // The null case returned above, so this cannot be null. The !! is needed
                        // because a var captured by the anonymous object cannot be smart-cast.
                        purchaseProduct(selectedProduct!!)
                    }
                }))
                .show()
        } else {
            purchaseProduct(selectedProduct!!)
        }
    }

    private fun openAgreement() {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode("")
            )
        )
        // The launch string is the concatenation of decoded pieces with the current user id and
        // this path parameter in between, handed to LaunchHelper.launchFromJson.
        val pathParam = StringCipher.decode("")
        val userId = UserSessionManager.getUserId()
        LaunchHelper.launchFromJson(
            this,
            StringCipher.decode("") + userId + StringCipher.decode("") + pathParam + StringCipher.decode("")
        )
    }

    private fun showLoginDialog() {
        // Once account info exists, tapping the user area does nothing.
        if (!UserSessionManager.hasAccountInfo()) {
            DialogHelper.Builder(this)
                .asCustom(LoginDialog(this))
                .show()
        }
    }

    override fun postData() {
        super.postData()
        PayManager.loadProducts { products -> performProductInfo(products) }
    }

    fun performProductInfo(products: ArrayList<VipProductBean>) {
        // An empty result returns early, so any list already in the adapter stays as it is.
        if (products.size == 0) {
            return
        }
        // The adapter receives the current pay type and calls back with a product to bind, so the
        // info text and pay panel match the adapter's chosen item.
        adapter.updateProductList(products, getPayType()) { vipProduct -> bindProductInfo(vipProduct) }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // The no-VIP tip is hidden as soon as the user holds any VIP.
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility =
            if (UserSessionManager.hasAnyVip()) View.GONE else View.VISIBLE
        UserSessionManager.refreshUserInfo()

        loadCachedUser()

        // payTypeViewHelper is lateinit and first assigned here. bindProductInfo calls it directly
        // and would throw if it ran before this point, while getPayType falls back instead.
        val helper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        helper.setStyle(PayTypeViewHelper.Style.NATURE)
        helper.execute()
        payTypeViewHelper = helper

        aliPayHelper.eventHelper = eventHelper
        // After an Alipay payment succeeds and the user confirms, the screen closes through the
        // back action.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = { onBackPressed() }
    }

    private fun showNickname(accountInfo: PageRecord?) {
        val label = accountInfo?.details?.label
        // A null record, missing details or missing label all show an empty nickname.
        findViewById<TextView>(R.id.tvVipNickName).text = label ?: ""
    }

    private fun bindProductInfo(vipProduct: VipProductBean) {
        val text = vipProduct.goodsExtDoc
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = text
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // The same auto-renewal check decides here whether the renewal notice shows, and in
        // purchaseProduct whether aliPayHelper gets the product.
        val autoRenew = PayManager.isAutoRenewalProduct(vipProduct)
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (autoRenew) View.VISIBLE else View.GONE
        payTypeViewHelper.setVipProduct(vipProduct)
    }

    private fun purchaseProduct(vipProduct: VipProductBean) {
        val payMgr = PayManager

        // 自动续费的产品需交给 aliPayHelper 处理
        if (payMgr.isAutoRenewalProduct(vipProduct)) {
            aliPayHelper.vipProduct = vipProduct
        }
        // Only success closes the page, with code 0; on failure the screen stays open.
        val arg = PayArg(this, vipProduct)
        arg.setCallback(object : Callback3<Int> {
            override fun onSuccess(returnResult: Int) {
                closePage(0)
            }

            override fun onFailure(returnResult: Int) {
            }
        })
        // The pay type is set on the arg first so that arg.payType, copied into the event helper
        // below, holds the chosen mode.
        arg.setPayType(getPayType())
        val helper = eventHelper
        if (helper != null) {
            helper.payMode = arg.payType
        }
        arg.setEventHelper(helper)
        arg.setAliPayHelper(aliPayHelper)
        payMgr.startPay(arg)
    }

    private fun loadCachedUser() {
        // An absent or empty cached value skips restoring the account. Otherwise the JSON is
        // parsed into a PageRecord, stored in the session, and its label shown.
        val cachedUserGson = SPUtils.getInstance().getString(StringCipher.decode(""))
        if (!TextUtils.isEmpty(cachedUserGson)) {
            val accountInfo = GsonUtils.fromJson(cachedUserGson, PageRecord::class.java)
            Tag.fallbackTag(StringCipher.decode("") + accountInfo)
            UserSessionManager.setAccountInfo(accountInfo)
            showNickname(accountInfo)
        }
    }

    private fun getPayType(): PayType {
        // Any exception, including reading the lateinit helper before initData assigns it, yields
        // PayType.ALI.
        return try {
            payTypeViewHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }
}
