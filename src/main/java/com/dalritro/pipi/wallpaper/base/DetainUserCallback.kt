/*
 * Implements a function type taking an Int; invoke ignores its argument and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

object DetainUserCallback :(Int) -> Unit{
    override fun invoke(p1: Int) {
    }
}
