/*
 * ARouter service contract: given an activity, an optional source tag id and a VideoDetailPlayer,
 * an implementation returns a BaseDetailAdapter.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.VideoDetailPlayer

interface INatureDetailAdapterHelper : IProvider {

    fun getDynamicAdapter(
        binding: AppCompatActivity,
        sourceTagId: String?,
        videoPlayer: VideoDetailPlayer
    ): BaseDetailAdapter

}
