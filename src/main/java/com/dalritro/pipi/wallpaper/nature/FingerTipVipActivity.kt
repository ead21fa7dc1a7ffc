/*
 * Shows a page of membership products in a horizontal list, lets the user pick one plus a pay
 * method, and starts the purchase through PayManager, asking for login first when the feature
 * config requires it. onCreate inflates the binding, then initView wires clicks, the pay type
 * helper and the list adapter, and then initData registers for EventBus login events and loads
 * products, keeping only those PayManager does not treat as auto-renewal. The selected index is
 * shared between the list's bind code and the pay button. Login results arrive as LoginEvent,
 * refresh the header and store or clear the account JSON in SPUtils; the EventBus registration
 * made in initData is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityVipNatureBinding
import com.dalritro.pipi.wallpaper.databinding.FingertipItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback3
import unnamed.AppManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureConfig
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.TextValue
import unnamed.UserSessionManager
import unnamed.dp
import unnamed.dpFloat
import unnamed.loadRoundedFile

class FingerTipVipActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FingerTipVipActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Index into goodsList models for the chosen product. It starts at 0 so it matches the first
     * product that initData hands to payTypeHelper, and it is read by onBind to style items and by
     * payAfterLogin to pick what to buy.
     */
    private var selectedPosition = 0
    lateinit var binding: ActivityVipNatureBinding
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Built with this activity at construction time; initView later attaches the shared event
     * helper and the callback that closes the page after a confirmed payment.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * A null detail leaves the current avatar and nickname untouched, so a missing account never
     * blanks the header.
     */
    private fun showUserInfo(userDetail: PageRecord.PageDetails?) {
        userDetail?.let { detail ->
            binding.avatar.loadRoundedFile(detail.getSubtitle(), 100.dp(this))
            binding.nickname.text = detail.getLabel()
        }
    }
    private fun showLoginDialog() {
        // Already signed-in users get no dialog, which makes avatar and nickname taps no-ops after
        // login.
        if (UserSessionManager.isUserLoggedIn()) {
            return
        }
        DialogHelper.Builder(this)
            .asCustom(LoginDialog(this))
            .show()


    }
    private fun resetUserInfo() {
        binding.nickname.text = "${StringCipher.decrypt("")}"
        binding.avatar.setImageResource(R.mipmap.fingertip_img_default_avatar)
    }

    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    private fun initView(savedInstanceState: Bundle?) {
        // The avatar and the nickname both open the same login dialog.
        binding.avatar.setOnClickListener { onAvatarClick(this,it) }

        binding.nickname.setOnClickListener{ onLoginClick(this,it) }
        UserSessionManager.loadAccountInfo()?.details?.let { userDetail ->
            showUserInfo(userDetail)
        }

        binding.closeButton.setOnClickListener { onCloseClick(this,it) }

        // The helper is configured and executed before it is stored, so any later use of
        // payTypeHelper sees an initialised view.
        PayTypeViewHelper(binding.payTypeRoot.root).apply {
            this.setStyle(PayTypeViewHelper.Style.NATURE)
            this.execute()
        }.also {
            payTypeHelper = it
        }

        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }

        binding.shareButton.setOnClickListener { onServiceClick(this,it) }
        // This button starts the purchase flow, while the share button opens the service link.
        binding.serviceButton.setOnClickListener { payAfterLogin(this,it) }

        // The adapter must exist before initData assigns models to goodsList.
        setupList()
    }

    private fun initData() {
        EventBus.getDefault().register(this)
        UserSessionManager.loadAccountInfo()

        PayManager.loadProducts { data ->
            if (data.isEmpty()) return@loadProducts
            val list = ArrayList<VipProductBean>()
            data.forEach {
                if (!PayManager.isAutoRenewalProduct(it)) {
                    list.add(it)
                }
            }
            binding.goodsList.models = list
            // The first kept product is preselected in the pay type helper, matching
            // selectedPosition 0; if every product was auto-renewal, the list becomes empty and
            // the helper is not updated.
            if (list.isNotEmpty()) {
                payTypeHelper.setVipProduct(list.first())
            }
        }
    }

    private fun onAvatarClick(activity: FingerTipVipActivity, view: View) {
        activity.showLoginDialog()
    }

    private fun onLoginClick(activity: FingerTipVipActivity, view: View) {
        activity.showLoginDialog()
    }

    private fun onCloseClick(activity: FingerTipVipActivity, view: View) {
        activity.finish()
    }

    private fun onServiceClick(activity: FingerTipVipActivity, view: View) {
        val id = StringCipher.decrypt("")
        val style = UserSessionManager.getAppStyle()
        // Joins decrypted fragments around the app style and the id into one string that
        // LaunchHelper parses to open the target.
        val advertiseMap = "${StringCipher.decrypt("")}$style${StringCipher.decrypt("")}$id${StringCipher.decrypt("")}"
        LaunchHelper.launchFromJson(activity, advertiseMap)
    }

    private fun bindGoodsExtDoc(bean: VipProductBean) {
        // Null and empty extra text both hide the view, so a stale text from a previous selection
        // never stays visible.
        if (bean.goodsExtDoc.isNullOrEmpty()) {
            binding.goodsExtDoc.visibility = View.GONE
        } else {
            binding.goodsExtDoc.visibility = View.VISIBLE
            binding.goodsExtDoc.text = bean.goodsExtDoc
        }
        payTypeHelper.setVipProduct(bean)
    }

    private fun payAfterLogin(activity: FingerTipVipActivity, view: View) {
        // Taps within 1000 ms of the last accepted one on this button are ignored, which prevents
        // double payments.
        if (!DebouncingUtils.isValid(activity.binding.serviceButton, 1000L)) {
            return
        }
        var productBean: VipProductBean? = null
        val models = activity.binding.goodsList.models
        // The bounds check covers a list that is still loading or got fewer products than the
        // stored index.
        if (models != null && activity.selectedPosition < models.size) {
            productBean = models[activity.selectedPosition] as VipProductBean?
        }
        // The tap is tracked before the null product check, so it is recorded even when nothing
        // can be bought.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                pageModule = StringCipher.decrypt(""),
                positionName = StringCipher.decrypt(""),
                referPageName = StringCipher.decrypt(""),
                advertiseName = productBean?.showGoodsName ?: "",
                advertiseTitle = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                referPageTitle = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        if (productBean == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        // When login is required and missing, payment runs only from the login success callback,
        // and back press cannot dismiss the dialog. Otherwise payment starts at once.
        if (FeatureConfig.isLoginRequired() && !UserSessionManager.isUserLoggedIn()) {
            DialogHelper.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(LoginDialog(activity).withLoginSuccessCallBack {
                    activity.doPay(productBean!!)
                })
                .show()
        } else {
            activity.doPay(productBean!!)
        }
    }

    private fun doPay(bean: VipProductBean) {
        // Only auto-renewal products are handed to aliPayHelper as its product.
        if (PayManager.isAutoRenewalProduct(bean)) {
            aliPayHelper.vipProduct = bean
        }
        val arg = PayArg(this, bean)
        arg.setCallback(object : Callback3<Int> {
            override fun onSuccess(data: Int) {
                // Success closes the page; failure does nothing, so the user stays on the page and
                // can retry.
                finishWithPayResult(0)
            }

            override fun onFailure(data: Int) {
            }
        })
        arg.setPayType(getPayType())
        // The shared event helper gets the pay mode after setPayType, so it records the method
        // actually chosen.
        arg.setEventHelper(BaseVipActivity.eventHelper?.apply {
            payMode = arg.payType
        })
        arg.setAliPayHelper(aliPayHelper)
        PayManager.startPay(arg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        val isSuc = event.isLoggedIn
        // On login the account JSON is logged and saved to preferences; on logout the session, the
        // saved entry and the header are cleared and a toast is shown.
        if (isSuc) {
            val userInfo = event.pageRecord
            showUserInfo(userInfo?.details)
            val jsonString = GsonUtils.toJson(userInfo)
            Tag.logTagged(StringCipher.decrypt("") + jsonString)
            SPUtils.getInstance().put(StringCipher.decrypt(""), jsonString)
        } else {
            UserSessionManager.setAccountInfo(null)
            SPUtils.getInstance().remove(StringCipher.decrypt(""))
            resetUserInfo()
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        val recyclerView: RecyclerView = binding.goodsList
        // 设置横向布局
        recyclerView.linear(orientation = RecyclerView.HORIZONTAL)
            .divider {
                orientation = DividerOrientation.HORIZONTAL
                setDivider(8.dp(this@FingerTipVipActivity))
            }
            .setup {
                addType<VipProductBean>(R.layout.fingertip_item_vip_commodity)

                onClick(R.id.csl_root) {
                    // Selecting an item stores its position, updates the extra text and pay
                    // helper, then rebinds every item so only the new position draws the selected
                    // style.
                    selectedPosition = layoutPosition
                    bindGoodsExtDoc(getModel())
                    notifyDataSetChanged()
                }

                onBind {
                    val item: VipProductBean = getModel()
                    val itemBinding = FingertipItemVipCommodityBinding.bind(itemView)

                    // 设置item宽度，确保比例一致
                    val rootView = itemBinding.cslRoot
                    val layoutParams = rootView.layoutParams as RecyclerView.LayoutParams
                    // Three items fill the width after 32dp and 16dp are removed; for example
                    // 1080px at density 3 gives (1080 - 96 - 48) / 3 = 312px per item.
                    layoutParams.width =
                        (ScreenUtils.getScreenWidth() - 32.dp(context) - (16.dp(context))) / 3
                    rootView.layoutParams = layoutParams

                    itemBinding.amount.text = item.showAmount
                    itemBinding.goodsName.text = item.showGoodsName
                    // The selected item gets a 2dp stroke and its own colors, and all others get
                    // 1dp, as chosen by comparing with selectedPosition.
                    val isSelected = selectedPosition == layoutPosition

                    itemBinding.root.background = DrawableCreator.Builder()
                        .setStrokeColor(Color.parseColor(if (isSelected) StringCipher.decrypt("") else StringCipher.decrypt("")))
                        .setCornersRadius(10.dpFloat(context))
                        .setStrokeWidth((if (isSelected) 2 else 1).dpFloat(context))
                        .build()

                    itemBinding.goodsName.setTextColor(Color.parseColor(if (isSelected) StringCipher.decrypt("") else StringCipher.decrypt("")))
                    itemBinding.amount.setTextColor(Color.parseColor(if (isSelected) StringCipher.decrypt("") else StringCipher.decrypt("")))
                    itemBinding.extDoc.setTextColor(Color.parseColor(if (isSelected) StringCipher.decrypt("") else StringCipher.decrypt("")))
                }
            }
    }

    private fun finishWithPayResult(payResult: Int) {
        // Open dialogs and the wallpaper popup are dismissed before finishing, and a TextValue
        // event is posted only when the page was opened from one specific source page.
        AppManager.dismiss()
        WallPaperModuleHelper.popupViewRef?.get()?.dismiss()

        if (BaseVipActivity.eventHelper?.fromPage == StringCipher.decrypt("")) {
            EventBus.getDefault().post(TextValue())
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Portrait is not forced on API 26, and any exception while setting it is swallowed so
            // creation goes on.
            if (Build.VERSION.SDK_INT != 26) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ignore: Exception) {
        }
        // The binding must exist before initView, and initView must run before initData, because
        // the product callback uses payTypeHelper and the list adapter.
        binding = ActivityVipNatureBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initView(savedInstanceState)
        setupStatusBar()
        initData()
    }

    private fun getPayType(): PayType {
        return try {
            // Any exception from the helper falls back to ALI, so payment always gets a pay type.
            payTypeHelper.getPayType()
        } catch (ignore: Exception) {
            PayType.ALI
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the destroyed activity no longer receives
        // login events.
        EventBus.getDefault().unregister(this)
    }
}
