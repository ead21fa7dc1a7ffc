/*
 * A default handler for a chosen VipProductBean; invoking it does nothing.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean


object VipProductViewOpenCallBack : (VipProductBean) -> Unit {
    override fun invoke(value: VipProductBean) {
        // 默认空实现
    }
}
