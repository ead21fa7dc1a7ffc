package com.dalritro.pipi.wallpaper.vip

import unnamed.ZeroArgFunction

object VipProductViewAdapterProvider : ZeroArgFunction<VipProductView.VipProductAdapter> {
    override fun invoke(): VipProductView.VipProductAdapter {
        return VipProductView.VipProductAdapter()
    }
}
