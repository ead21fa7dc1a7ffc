/*
 * Reuses the author picture list for the author's videos, changing only how pages are requested
 * and how a tapped item opens.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageListArgs

class AuthorVideoFragment : AuthorPictureFragment {

    constructor() : super() {}
    constructor(authorName: String) : super(authorName) {}

    private val pageSize = 10

    /**
     * Opens the detail view over the whole loaded list at the tapped index, tagged AUTHOR_VIEW.
     */
    override fun showDetail(
        list: ArrayList<WallPaperBean>,
        position: Int
    ) {
        DetailPresenter.showDetail(requireContext(),
            ImageListArgs(
                list,
                position
            ), 0, PageTag.AUTHOR_VIEW)
    }


    /**
     * Requests the inherited current page, ten items at a time.
     */
    override fun initListeners() {
        homePresenter.loadPage(page, pageSize, 0)

    }

}
