package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.Callback1

object VipProductViewOpenCallBack : Callback1<VipProductBean, Unit> {
    override fun invoke(value: VipProductBean) {
        // 默认空实现
    }
}
