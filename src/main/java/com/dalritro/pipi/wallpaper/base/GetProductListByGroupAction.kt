/*
 * Implements a zero-argument function type whose invoke does nothing when called.
 */
package com.dalritro.pipi.wallpaper.base

object GetProductListByGroupAction :() -> Unit{
    override fun invoke() {
    }
}
