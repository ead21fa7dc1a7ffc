/*
 * Lists landing items that all take the element group of one landing bean fetched first.
 * initListeners loads a page at once if that bean is known, otherwise it asks the presenter for
 * it. showLandingBean stores the bean and then loads, and onListLoaded stamps its group onto each
 * item.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingView
import unnamed.StringCipher.decrypt

class MakeHistoryLandingFragment : LandingItemFragment(), LandingView {

    private var landingBean: LandingBean? = null

    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter.attachView(this)
    }

    override fun onListLoaded(list: ArrayList<LandingBean>) {
        Log.e(decrypt(""), decrypt(""))
        val withGroups: ArrayList<LandingBean> = ArrayList()
        // Each incoming bean is changed in place; landingBean!! throws if a list arrives before
        // showLandingBean has run.
        list.forEach { withGroups.add(it.apply { elementGroup = landingBean!!.elementGroup }) }
        Log.e(decrypt(""), decrypt(""))
        super.onListLoaded(withGroups)
    }

    override fun showLandingBean(bean: LandingBean) {
        landingBean = bean
        presenter.loadPage(page)
    }

    override fun initListeners() {
        landingBean?.let { presenter.loadPage(page) } ?:  presenter.loadLandingBean()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
