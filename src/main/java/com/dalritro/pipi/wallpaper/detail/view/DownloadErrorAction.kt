/*
 * Runs when a download fails: it shows a short toast, then hides the adapter's download progress.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringCipher

class DownloadErrorAction(
        private val adapter: BaseDetailAdapter,
) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(StringCipher.decrypt(""))
        adapter.invokeHideDownloadProgress()
    }
}
