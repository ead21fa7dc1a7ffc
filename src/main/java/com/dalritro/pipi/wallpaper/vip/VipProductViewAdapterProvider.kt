/*
 * A factory function that returns a new VipProductAdapter on each invoke.
 */
package com.dalritro.pipi.wallpaper.vip


object VipProductViewAdapterProvider : () -> VipProductAdapter {
    override fun invoke(): VipProductAdapter {
        return VipProductAdapter()
    }
}
