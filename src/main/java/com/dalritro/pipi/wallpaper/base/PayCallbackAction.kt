package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.AdCallback2

class PayCallbackAction(private val commonCallBack: Ref.ObjectRef<AdCallback2<Int, Int>?>) :() -> Unit{
    override fun invoke() {

        commonCallBack.element?.onSuccess(0)
    }
}
