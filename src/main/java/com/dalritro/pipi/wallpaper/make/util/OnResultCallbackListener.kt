package com.dalritro.pipi.wallpaper.make.util

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.entity.LocalMedia

/**
 * A screen of make tiles that hands picked media on: it styles its tiles and binds their clicks when its views
 * are made, and each tile's pick comes back in [handleResult] (the result type, the make screen to open, the
 * picked media). The picker's own result callback answers through PictureHelper's SelectResult instead.
 */
abstract class OnResultCallbackListener<T> : BaseActivity(), com.luck.picture.lib.interfaces.OnResultCallbackListener<T> {

    abstract fun bindItemStyles()

    abstract fun bindClickListeners()

    abstract fun handleResult(type: Int, clazz: Class<*>, list: ArrayList<LocalMedia>)

    override fun initViews() {
        super.initViews()
        bindItemStyles()
        bindClickListeners()
    }

    override fun onResult(result: ArrayList<T>?) = Unit
}
