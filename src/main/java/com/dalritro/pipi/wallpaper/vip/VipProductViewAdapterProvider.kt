package com.dalritro.pipi.wallpaper.vip

import unnamed.ZeroArgFunction

object VipProductViewAdapterProvider : ZeroArgFunction<VipProductAdapter> {
    override fun invoke(): VipProductAdapter {
        return VipProductAdapter()
    }
}
