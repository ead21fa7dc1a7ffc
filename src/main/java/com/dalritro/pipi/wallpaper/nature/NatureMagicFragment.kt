/*
 * Hosts a single NatureMagicItemFragment in the flContainer view, created in initViews from a
 * CategoryBean whose code comes from StringCipher.decrypt. The other lifecycle overrides only call
 * their superclass.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringCipher

/**
 * 承载 NatureMagicItemFragment 子页面的容器 Fragment
 */
class NatureMagicFragment : BaseFragment() {
    
    override fun getLayoutId(): Int = R.layout.layout_fragment_magic_nature

    override fun initViews() {
        super.initViews()
        // 使用分类信息初始化子页面，并替换到容器
        val fragment = NatureMagicItemFragment.newInstance(
            CategoryBean().apply {
                code = StringCipher.decrypt("")
            }
        )
        // replace removes any fragment already in flContainer before adding this one, so rerunning
        // initViews does not stack pages; commit applies the change asynchronously.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
