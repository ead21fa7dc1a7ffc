package com.dalritro.pipi.wallpaper.detail.view

import unnamed.PermissionCallback

/** The answer of the app-settings prompt after storage was refused: a grant retries nothing by itself, the user taps save again. */
class RequestPermissionCallback(private val adapter: BaseDetailAdapter) : PermissionCallback<String> {
    override fun onResult(result: String) {
        adapter.invokeHideDownloadProgress()
    }
}
