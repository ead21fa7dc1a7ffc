/*
 * Shows the magic items in the make history by first loading a MagicBean through HomePresenter,
 * then loading the magic list and copying that bean's elementGroup onto every item of each page
 * before the base class displays it.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MakeActionListener

class MakeHistoryMagicFragment : MagicItemFragment(), MakeActionListener {

    private var magicBean: MagicBean? = null
    private val homePresenter = HomePresenter(this)

    override fun onFirstVisible() {
        super.onFirstVisible()
        homePresenter.setMagicBeanCallback(this)
    }

    /**
     * Arrives after loadMagicBean, so the list is only requested once the bean whose group will be
     * copied is stored.
     */
    override fun onMagicBeanLoaded(bean: MagicBean?) {
        magicBean = bean
        presenter.loadMagicList(page, "")
    }

    /**
     * Loads the list directly when the bean is already known; otherwise fetches the bean, and its
     * callback then loads the list.
     */
    override fun initListeners() {
        if (magicBean != null) {
            presenter.loadMagicList(page, "")
        } else {
            homePresenter.loadMagicBean()
        }
    }

    override fun showMagicList(list: ArrayList<MagicBean>) {
        val withGroups = ArrayList<MagicBean>()
        list.forEach {
            // Every item is given the group of the stored bean, replacing whatever group it came
            // with.
            it.elementGroup = magicBean!!.elementGroup
            withGroups.add(it)
        }
        super.showMagicList(withGroups)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
