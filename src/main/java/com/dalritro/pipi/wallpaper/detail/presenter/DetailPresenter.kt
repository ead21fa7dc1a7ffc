package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.ActivityMapper
import unnamed.ImageListArgs
import unnamed.PresenterBase

/**
 * Opens the detail pager on a list of wallpapers and holds what the opened pager shows: the wallpapers, the
 * position, static or video, the category and the scene it was opened for.
 */
class DetailPresenter : PresenterBase {

    /** What the pager was opened for: plain browsing, or setting a text lock or a charging animation. */
    enum class TargetScene {
        NONE,
        SET_TEXT_LOCK,
        SET_CHARGE_ANIM
    }

    /** The request a list hands to the pager it opens. */
    class Request(
        val args: ImageListArgs,
        val wallpaperType: Int,
        val pageTag: PageTag,
        val category: CategoryBean?,
        val listType: Int,
        val targetScene: TargetScene,
        val extraIds: ArrayList<Int>?
    )

    var args: ImageListArgs? = null
        private set

    // 1: static wallpapers; otherwise video wallpapers
    var wallpaperType = 0
        private set
    var category: CategoryBean? = null
        private set
    var listType = 0
        private set
    var targetScene = TargetScene.NONE
        private set
    var extraIds: ArrayList<Int>? = null
        private set

    init {
        reloadArgs()
    }

    /** Takes the request of the list that opened the pager last. */
    fun reloadArgs() {
        val request = pending ?: return
        args = request.args
        wallpaperType = request.wallpaperType
        category = request.category
        listType = request.listType
        targetScene = request.targetScene
        extraIds = request.extraIds
        currentCategory = request.category
    }

    companion object {
        /** The category of the list the pager was opened from (for the statistics of the detail pages). */
        var currentCategory: CategoryBean? = null

        /** The request of the pager opened last. */
        var pending: Request? = null
            private set

        /**
         * Opens the detail pager at args.position of args.wallPaperList. wallpaperType -1 takes the type of the
         * wallpaper opened (1 static, 0 video).
         */
        fun showDetail(
            context: Context,
            args: ImageListArgs,
            wallpaperType: Int = -1,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            listType: Int = 0,
            targetScene: TargetScene? = null,
            extraIds: ArrayList<Int>? = null
        ) {
            if (args.wallPaperList.isEmpty()) return
            val position = args.position.coerceIn(0, args.wallPaperList.size - 1)
            val type = if (wallpaperType >= 0) wallpaperType else args.wallPaperList[position].wallpaperType
            pending = Request(
                ImageListArgs(args.wallPaperList, position), type, pageTag, category, listType,
                targetScene ?: TargetScene.NONE, extraIds
            )
            currentCategory = category
            val intent = Intent(context, DetailActivity::class.java)
            ActivityMapper.attachTag(intent, pageTag)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
