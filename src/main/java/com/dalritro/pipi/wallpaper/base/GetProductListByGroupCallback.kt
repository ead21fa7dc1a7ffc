/*
 * Implements a function type taking a product list; invoke ignores the list and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object GetProductListByGroupCallback :(ArrayList<VipProductBean>) -> Unit{
    override fun invoke(p1: ArrayList<VipProductBean>) {
    }
}
