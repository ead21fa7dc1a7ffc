/*
 * Loads VIP products into the list adapter and picks which one starts selected. updateProductList
 * drops auto-renewal products when a user session is logged in, then runs the default-index search
 * on the resulting list. It stores that index in selectedPosition, passes the same list to
 * setList, and hands the selected product to the callback. The search prefers auto-renewal, then
 * Alipay, then WeChat products only when the pay app is installed; otherwise it looks only for
 * WeChat.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.UserSessionManager

abstract class BaseVipProductAdapter constructor(layoutResId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {
	/**
	 * Index into the adapter data. It is recomputed on every updateProductList and is 0 when
	 * nothing matches, including when the list is empty.
	 */
	var selectedPosition = 0

	/**
	 * 查找自动续费项位置
	 */
	private fun findAutoRenewalIndex(list: ArrayList<VipProductBean>): Int {
		for ((i, item) in list.withIndex()) {
			if (PayManager.isAutoRenewalProduct(item)) return i
		}
		return -1
	}

	/**
	 * 查找默认选中的商品项位置
	 * 规则：
	 *   PayManager.isPayAppInstalled() 为 true：依次取自动续费项、支付宝项、微信项
	 *   否则：取微信项
	 *   均未找到时为 0
	 * @param list 商品列表
	 * @return 默认选中商品索引
	 */
	private fun findDefaultProductIndex(list: ArrayList<VipProductBean>): Int {
		// Example: for [WX, ALI] with no auto-renewal item, the installed branch returns 1 (ALI),
		// while the other branch returns 0 (WX).
		if (PayManager.isPayAppInstalled()) {
			val autoIndex = findAutoRenewalIndex(list)
			if (autoIndex != -1) return autoIndex
			val aliIndex = findAliPayIndex(list)
			if (aliIndex != -1) return aliIndex
			val wxIndex = findWxPayIndex(list)
			if (wxIndex != -1) return wxIndex
			return 0
		}

		return findWxPayIndex(list).takeIf {
			it != -1
		} ?: 0
	}

	/**
	 * 根据支付方式查找商品位置
	 * @param list 商品列表
	 * @param payType 支付方式
	 * @return 对应支付方式商品索引
	 */
	private fun findIndexByPayType(list: ArrayList<VipProductBean>, payType: PayType): Int {
		for ((i, item) in list.withIndex()) {
			// A product matches if any of its channels has the pay type's code, and the first
			// matching product wins. Products with a null payChannel are skipped.
			item.payChannel?.forEach {
				if (it.channelCode == payType.code) return i
			}
		}
		return -1
	}

	/**
	 * 查找支付宝商品位置
	 */
	private fun findAliPayIndex(list: ArrayList<VipProductBean>): Int {
		return findIndexByPayType(list, PayType.ALI)
	}

	/**
	 * 查找微信商品位置
	 */
	private fun findWxPayIndex(list: ArrayList<VipProductBean>): Int {
		return findIndexByPayType(list, PayType.WX)
	}

	/**
	 * 更新商品列表数据
	 * @param productList 商品列表
	 * @param payChannel 支付渠道
	 * @param callback 默认选中回调
	 */
	fun updateProductList(
		productList: ArrayList<VipProductBean>,
		payChannel: PayType,
		callback: (VipProductBean) -> Unit
	) {
		var dt = productList
		// filter returns a new list, so the caller's productList is left unchanged. Only the copy
		// passed to setList loses the auto-renewal items.
		if (UserSessionManager.isUserLoggedIn()){
			val resultList = productList.filter {
				!PayManager.isAutoRenewalProduct(it)
			}
			dt = ArrayList(resultList)
		}
		selectedPosition = findDefaultProductIndex(dt)
		setList(dt)
		// An empty list still leaves selectedPosition at 0, which is outside data.indices, so the
		// callback is not called.
		if (selectedPosition in data.indices) {
			callback.invoke(data[selectedPosition])
		}
	}
}
