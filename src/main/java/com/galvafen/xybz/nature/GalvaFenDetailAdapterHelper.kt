/*
 * Serves as the ARouter provider at this route; getDynamicAdapter builds a new
 * GalvaFenDetail4DynamicAdapter on each call, passing along the caller's activity, source page and
 * shared holder map, and init does nothing.
 */
package com.galvafen.xybz.nature

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.galvafen.xybz.adapter.GalvaFenDetail4DynamicAdapter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter

import unnamed.VideoDetailPlayer

@Route(path = "/app/NatureDetailAdapterHelper")
class GalvaFenDetailAdapterHelper : INatureDetailAdapterHelper {
    override fun init(context: Context?) {
    }

    override fun getDynamicAdapter(
        activity: AppCompatActivity,
        fromPage: String?,
        holders: VideoDetailPlayer
    ): BaseDetailAdapter {
        return GalvaFenDetail4DynamicAdapter(activity, fromPage, holders)
    }



}
