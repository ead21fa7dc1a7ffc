package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The VIP products of a paywall: the server's products (PayManager.loadProducts), the WeChat / Alipay choice,
 * the auto-renewal agreement box (cbAgree) and the open button, which hands the chosen product to openVipCallback.
 */
class VipProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Where the paywall is shown (the launch paywall or a VIP page). */
    enum class Scene {
        LAUNCH_VIP,
        VIP_PAGE
    }

    var scene: Scene = Scene.VIP_PAGE

    /** The chosen pay channel: Alipay when it is installed, else WeChat, until the user picks one. */
    var payType: PayType = if (PayManager.isPayAppInstalled()) PayType.ALI else PayType.WX
        private set

    var openVipCallback: (VipProductBean) -> Unit = {}

    private val adapter = VipProductAdapter()
    private var selected: VipProductBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this, true)
        val list = findViewById<RecyclerView>(R.id.rvVipProduct)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            selected = adapter.data[position]
            adapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.llPayWx).setOnClickListener { choose(PayType.WX) }
        findViewById<View>(R.id.llPayAli).setOnClickListener { choose(PayType.ALI) }
        findViewById<View>(R.id.tvOpenVip).setOnClickListener { selected?.let { openVipCallback(it) } }
        showPayType()
        PayManager.loadProducts { products -> adapter.updateProductList(products, payType) { selected = it } }
    }

    private fun choose(type: PayType) {
        payType = type
        showPayType()
    }

    private fun showPayType() {
        findViewById<ImageView>(R.id.imgPayWxCheck).isSelected = payType == PayType.WX
        findViewById<ImageView>(R.id.imgPayAliCheck).isSelected = payType == PayType.ALI
    }

    /** Lets go of the callback when the page closes. */
    fun release() {
        openVipCallback = {}
    }
}
