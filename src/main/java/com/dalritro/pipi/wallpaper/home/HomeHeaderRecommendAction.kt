/*
 * Pushes the day-recommend info held in a Ref to the presenter's view, cast as HomeTabView. The
 * Ref's element must be set before invoke runs, or the !! throws.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import kotlin.jvm.internal.Ref
import unnamed.HomeTabView

class HomeHeaderRecommendAction(
    val presenter: HomePresenter,
    val response: Ref.ObjectRef<HomeDayRecommendInfo>
) : () -> Unit {
    override fun invoke() {
        (presenter.view as HomeTabView)
            .setDayRecommendInfo(response.element!!)
    }
}
