/*
 * Shows a bottom popup that lists VIP products, lets the user pick one and a pay type, and starts
 * a payment through PayManager. The result reaches commonTypeCallBack only when the popup closes:
 * every exit path sets closeState before dismiss(), and onDismiss turns that state into
 * onSuccess(0) or onFailed(0). onCreate builds the pay-type helper before loading products,
 * because binding a product uses payTypeViewHelper and getPayType. The companion object keeps a
 * per-day popup budget in SPUtils as a JSON VipPopupRecord; shouldShowVipDialog creates or checks
 * it, and onShow spends one unit of it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.BackPressHelper
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.FeatureConfig
import unnamed.LaunchHelper
import unnamed.LoginCallback
import unnamed.PayArg
import unnamed.DialogHelper
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VipPopupRecord

//开通vip
class OpenVipDialog(
    activity: Activity,
    var commonTypeCallBack: Callback3<Int>? = null,
    var eventHelper: EventHelper? = null
) : BaseBottomPopupView(activity) {

    /**
     * Assigned in initPayTypeHelper during onCreate; getPayType catches the failure of reading it
     * earlier and falls back to PayType.ALI, but bindVipProduct reads it directly.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    var mContext: Activity = activity
    /**
     * Decides, on back press or close tap, which Detain4ClickBackScene ends the dialog; onBuyClick
     * resets it before each purchase attempt.
     */
    var detain4ClickBackHelper = BackPressHelper(activity)
    /**
     * Handed to every PayArg in payForSelected and released in every branch of onDismiss.
     */
    private val aliPayHelper = AliPayHelper(mContext)

    /**
     * Created on first use, when initPayTypeHelper attaches it to the product RecyclerView.
     */
    val adapter by lazy { DialogVipProductAdapter() }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_open_vip
    //生命周期相关函数
    override fun onCreate() {
        super.onCreate()
        // Takes the shared eventHelper from BaseVipActivity, not this dialog's own eventHelper
        // property.
        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        // A payment confirmed through this helper closes the dialog as paid, so onDismiss reports
        // success.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            closeState = 2
            dismiss()
        }
        // Must run before initProductList: the product callback calls getPayType and
        // bindVipProduct, which need payTypeViewHelper.
        initPayTypeHelper()
        initProductList()

        popupContentView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener { onBuyClick(it) }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { onPrivacyPolicyClick(it) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
    }


    override fun onShow() {
        super.onShow()
        EventTracker.track(
            eventName = StringCipher.decrypt(""),
            eventBean = EventTracker.buildEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                labelString1 = StringCipher.decrypt(""),
                execId = eventHelper?.bean?.execId ?: "",
                beanType = eventHelper?.beanType ?: ""
            )
        )

        // 每展示一次, 剩余可弹出次数减一
        val recordString = SPUtils.getInstance().getString(vipPopupCacheKey)
        // Only an existing record is decremented; with no stored record nothing is written here.
        if (!TextUtils.isEmpty(recordString)) {
            val record = GsonUtils.fromJson(recordString, VipPopupRecord::class.java)
            // Clamped so the count never goes negative: a count of 1 becomes 0, and a count of 0
            // stays 0, which keeps shouldShowVipDialog returning false for the rest of that day.
            val newCount = (record.count - 1).coerceAtLeast(0)
            record.count = newCount
            Tag.vipTag(StringCipher.decrypt("") + newCount + StringCipher.decrypt("") + "${record.firstDay}")
            // Writes the record back with its date and firstDay unchanged, so only the count
            // moves.
            SPUtils.getInstance().put(vipPopupCacheKey, GsonUtils.toJson(record))
        }
    }

    /**
     * 0 means dismissed without an explicit outcome, 1 closed via the back-press helper, 2 paid, 3
     * payment failed; onDismiss reads it once.
     */
    var closeState = 0

    override fun onDismiss() {
        super.onDismiss()
        // For example, a failed payment sets 3, so the caller gets onFailed(0); any value outside
        // 0 to 3 only releases aliPayHelper and calls neither callback.
        when (closeState) {
            2 -> {
                commonTypeCallBack?.onSuccess(0)
                aliPayHelper.release()
            }
            0, 1, 3 -> {
                commonTypeCallBack?.onFailed(0)
                aliPayHelper.release()
            }
            else -> aliPayHelper.release()
        }
    }

    /**
     * The helper decides asynchronously through its callback; scenes other than the three handled
     * leave the dialog open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.handle(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }
                else -> {
                }
            }
        }
        // Always consumes the back press, so the popup never closes by back alone without going
        // through the helper.
        return true
    }
    //初始化模块相关的
    private fun initPayTypeHelper() {
        val view = findViewById<View>(R.id.rlPayRoot)
        // The style is set before execute() so the helper builds its views for this dialog's
        // layout.
        payTypeViewHelper = PayTypeViewHelper(view).apply {
            setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
            execute()
        }

        popupContentView.findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        popupContentView.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            onProductItemClick(adapter, view, position)
        }

        // Posting defers startTimer until the view's message queue runs, after the current layout
        // setup.
        popupContentView.findViewById<LinearLayout>(R.id.llTimer).post { startTimer() }

        popupContentView.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            onUserAgreementClick(it)
        }
    }

    private fun initProductList() {
        // Each product load replaces the list using the pay type chosen at that moment; the lambda
        // binds whichever product the adapter hands back.
        PayManager.loadProducts {
            adapter.updateProductList(it, getPayType()) { bindVipProduct(it) }
        }
    }

    private fun startTimer() {
        // Registers this dialog as PayManager's result callback; empty hour or second hides the
        // timer row, otherwise both values are shown. Updates go through runOnMainThread because
        // views may only be changed on the main thread.
        PayManager.setResultCallback(object : PayManager.PayResultCallback {
            override fun onResult(hour: String, second: String) {
                runOnMainThread {
                    try {
                        val llTimer = popupContentView.findViewById<LinearLayout>(R.id.llTimer)
                        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                            llTimer.visibility = View.VISIBLE
                            popupContentView.findViewById<TextView>(R.id.tvHour).text = hour
                            popupContentView.findViewById<TextView>(R.id.tvSecond).text = second
                        } else {
                            llTimer.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }
    //支付相关
    private fun onBuyClick(view: View) {
        detain4ClickBackHelper.reset()
        val data = adapter.data

        // Tracking is skipped when the selection is outside the list.
        if (adapter.selectedPosition < data.size) {
            val item = data[adapter.selectedPosition]
            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                eventBean = EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    category = StringCipher.decrypt(""),
                    labelString = StringCipher.decrypt(""),
                    labelString1 = StringCipher.decrypt(""),
                    labelStringAuto = item.showGoodsName ?: "",
                    execId = eventHelper?.bean?.execId ?: "",
                    beanType = eventHelper?.beanType ?: ""
                )
            )
        }

        // An empty list only shows a toast; when login is enabled and no account info exists,
        // payment waits until login succeeds.
        if (adapter.data.isNotEmpty()) {
            if (FeatureConfig.isLoginEnabled() && !UserSessionManager.hasAccountInfo()) {
                showLoginThenPay()
            } else {
                payForSelected()
            }
        } else {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    /** Buys [product] (one of the dialog's list) as if it were chosen and the buy button tapped. */
    fun purchase(product: VipProductBean) {
        // indexOf matches by equals; a product not in the list returns without paying and leaves
        // the selection as it was. No row redraw or bindVipProduct happens here.
        adapter.selectedPosition = adapter.data.indexOf(product).takeIf { it >= 0 } ?: return
        payForSelected()
    }

    private fun payForSelected() {
        val data = adapter.data
        // An out-of-range selection starts no payment and does not close the dialog.
        if (adapter.selectedPosition < data.size) {
            val item = data[adapter.selectedPosition]

            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                eventBean = EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    category = StringCipher.decrypt(""),
                    labelString = StringCipher.decrypt(""),
                    labelString1 = StringCipher.decrypt(""),
                    labelStringAuto = item.showGoodsName ?: "",
                    execId = eventHelper?.bean?.execId ?: "",
                    beanType = eventHelper?.beanType ?: ""
                )
            )

            // Only auto-renewal products are given to aliPayHelper, whose confirm callback can
            // then close the dialog.
            if (PayManager.isAutoRenewalProduct(item)) {
                aliPayHelper.vipProduct = item
            }

            val payArg = PayArg(mContext, item)
            // Payment outcomes become closeState 2 or 3, so onDismiss reports the result after the
            // popup is gone.
            payArg.setCallback(object : Callback3<Int> {
                override fun onSuccess(errorCode: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailed(errorCode: Int) {
                    closeState = 3
                    dismiss()
                }
            })
            // The pay type is read from the helper at this moment; if that read throws, ALI is
            // used.
            payArg.setPayType(getPayType())
            // The scene and mode are set on eventHelper before it is attached, so the PayArg
            // carries them.
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = payArg.payType
            payArg.setEventHelper(eventHelper)
            payArg.setAliPayHelper(aliPayHelper)

            PayManager.startPay(payArg)
        }
    }

    private fun onProductItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = this.adapter.data
        // notifyDataSetChanged redraws every row so the previously selected row gets its
        // unselected background back.
        if (position < data.size) {
            this.adapter.selectedPosition = position
            val item = data[position]
            bindVipProduct(item)
            this.adapter.notifyDataSetChanged()
        }
    }
    //登录相关
    private fun showLoginThenPay() {
        // The login popup cannot be closed by back or outside touch; on failure nothing happens
        // and this dialog stays open.
        val popup = DialogHelper.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                LoginDialog(context, object : LoginCallback {
                    override fun onSuccess(user: Any?) = payForSelected()
                    override fun onFailed() {}
                })
            )
        popup.show()
    }

    //界面UI 相关
    private fun bindVipProduct(item: VipProductBean) {
        // INVISIBLE, not GONE, keeps the space reserved so the layout does not shift between
        // products.
        findViewById<TextView>(R.id.tvProductInfo).apply {
            if (!TextUtils.isEmpty(item.goodsExtDoc)) {
                visibility = View.VISIBLE
                text = item.goodsExtDoc
            } else {
                visibility = View.INVISIBLE
            }
        }

        // The renewal notice is shown only for auto-renewal products.
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewalProduct(item)) View.VISIBLE else View.GONE

        payTypeViewHelper.setVipProduct(item)
    }


    private fun onPrivacyPolicyClick(view: View) {
        val extraValue = StringCipher.decrypt("")
        // The launch JSON is built by concatenating fixed pieces around the source tag.
        val approvalNumber = UserSessionManager.buildSourceTag()
        val jsonInfo = StringCipher.decrypt("") + approvalNumber + StringCipher.decrypt("") + extraValue +
            StringCipher.decrypt("")
        LaunchHelper.launchFromJson(context, jsonInfo)
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            eventName = StringCipher.decrypt(""),
            eventBean = EventTracker.buildEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                labelString = StringCipher.decrypt(""),
                labelString1 = StringCipher.decrypt("")
            )
        )

        // The close button goes through the same back-press path, so the helper decides whether
        // the dialog really closes.
        onBackPressed()
    }

    private fun onUserAgreementClick(view: View) {
        val extraValue = StringCipher.decrypt("")
        // Same construction as onPrivacyPolicyClick, but with the tracking tag and launched from
        // mContext.
        val approvalNumber = UserSessionManager.buildTrackingTag()
        val jsonInfo = StringCipher.decrypt("") + approvalNumber + StringCipher.decrypt("") + extraValue +
            StringCipher.decrypt("")
        LaunchHelper.launchFromJson(mContext, jsonInfo)
    }



    /**
     * Each row shows name and price, plus a struck-through price equal to showAmount plus the
     * discount amount. The selected row gets one of two selected backgrounds depending on whether
     * it has showDoc text.
     */
    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            item.type

            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = "${item.showGoodsName}"
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = "${item.showAmount}"
            // Assigning flags replaces any other paint flags on this TextView with strike-through.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG

            try {
                // Missing values count as 0; for example showAmount "18.8" and discount "10" give
                // 28.8. Text that is not a number throws, and the row keeps its previous
                // struck-through text.
                val targetPrice = (item.showAmount?.toFloat() ?: 0f) + (item.discountAmount?.amount?.toFloat() ?: 0f)
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text = StringCipher.decrypt("") + targetPrice
            } catch (e: Exception) {
            }

            // Both views are reset first because holders are recycled and may still show another
            // row's selected state.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE

            // Selection is compared with layoutPosition, so the adapter's selectedPosition must be
            // kept in step with list order.
            if (selectedPosition == holder.layoutPosition) {
                val showDoc = item.showDoc
                if (!TextUtils.isEmpty(showDoc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).apply {
                        visibility = View.VISIBLE
                        text = showDoc
                    }
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }

    /**
     * Any exception from the helper, including reading payTypeViewHelper before it is assigned,
     * falls back to ALI.
     */
    private fun getPayType(): PayType =
        try {
            payTypeViewHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }

    companion object VipPopupHelper {
        /**
         * The SPUtils key read by onShow and by shouldShowVipDialog.
         */
        private val vipPopupCacheKey = StringCipher.decrypt("") // 本地缓存 key

        fun shouldShowVipDialog(): Boolean {
            // Without user info the popup is always allowed and no record is written.
            val userInfo = UserSessionManager.getUserInfo() ?: return true

            val recordString = SPUtils.getInstance().getString(vipPopupCacheKey)
            if (!TextUtils.isEmpty(recordString)) {
                val record = GsonUtils.fromJson(recordString, VipPopupRecord::class.java)
                val today = getTodayDate()

                // The stored budget applies only for the same day and the same firstDay flag; a
                // record from yesterday, for example, is replaced with a fresh budget.
                if (record.firstDay == userInfo.firstDay && record.date == today) {
                    Tag.vipTag(StringCipher.decrypt("") + record.count)
                    // A used-up budget hides the popup; any positive count falls through to return
                    // true.
                    if (record.count <= 0) return false
                } else {
                    Tag.vipTag(StringCipher.decrypt(""))
                    return saveCountAndCheck(userInfo.firstDay)
                }
            } else {
                Tag.vipTag(StringCipher.decrypt(""))
                return saveCountAndCheck(userInfo.firstDay)
            }
            return true
        }

        private fun saveCountAndCheck(firstDay: Boolean): Boolean {
            val adConfig = AdManager.adConfig
            // The budget comes from ad config for new or old users; without config, a new user
            // gets 3 and an old user 1. An old user with no config gets 1, and onShow lowers it to
            // 0, so a second check that day returns false.
            val count = adConfig?.let {
                if (firstDay) it.newUserVipPopCount else it.oldUserVipPopCount
            } ?: if (firstDay) 3 else 1

            val newRecord = VipPopupRecord(
                count = count,
                date = getTodayDate(),
                firstDay = firstDay
            )
            SPUtils.getInstance().put(StringCipher.decrypt(""), GsonUtils.toJson(newRecord))
            // A configured count of 0 stores the record and suppresses the popup for that day.
            return count > 0
        }

        private fun getTodayDate(): String {
            // A new formatter per call; the date string uses the device's default time zone and
            // Locale.CHINA.
            val sdf = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA)
            return sdf.format(Date())
        }
    }
}
