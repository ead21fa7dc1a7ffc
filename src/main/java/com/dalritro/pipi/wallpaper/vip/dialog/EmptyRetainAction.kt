/*
 * A shared no-argument function that does nothing when invoked.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object EmptyRetainAction : () -> Unit {
    override fun invoke() {
        // 不执行任何操作
    }
}
