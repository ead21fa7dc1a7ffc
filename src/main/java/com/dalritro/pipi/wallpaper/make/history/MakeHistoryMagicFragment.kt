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

    override fun setMagicBean(bean: MagicBean?) {
        magicBean = bean
        getPresenter().loadMagicList(getPage())
    }

    override fun initListeners() {
        if (magicBean != null) {
            getPresenter().loadMagicList(getPage())
        } else {
            homePresenter.loadMagicBean()
        }
    }

    override fun onListLoaded(list: ArrayList<MagicBean>) {
        val list1 = ArrayList<MagicBean>()
        list.forEach {
            it.elementGroup = magicBean!!.elementGroup
            list1.add(it)
        }
        super.onListLoaded(list1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
