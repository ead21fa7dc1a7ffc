package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringCipher
import unnamed.ZeroArgFunction

class DownloadErrorAction(
        private val adapter: BaseDetailAdapter,
) : ZeroArgFunction<Unit> {
    override fun invoke() {
        ToastUtils.showShort(StringCipher.decrypt(""))
        adapter.invokeHideDownloadProgress()
    }
}
