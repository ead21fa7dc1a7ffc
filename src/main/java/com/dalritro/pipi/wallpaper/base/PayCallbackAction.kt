/*
 * Zero-argument action that reports onSuccess(0) to the callback held in a shared reference.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.Callback3

class PayCallbackAction(private val commonCallBack: Ref.ObjectRef<Callback3<Int>?>) :() -> Unit{
    override fun invoke() {

        // The reference is read at invoke time, so a callback set or cleared later is honoured;
        // null means no call.
        commonCallBack.element?.onSuccess(0)
    }
}
