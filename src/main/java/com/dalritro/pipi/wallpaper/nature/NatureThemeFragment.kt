/*
 * Hosts a single ThemeItemFragment in flContainer and configures it with a ThemeTabBean whose code
 * comes from a decrypted constant. The other lifecycle overrides only call through to the base
 * class.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

import unnamed.StringCipher

/**
 * 自然风格-主题
 */
class NatureThemeFragment : BaseFragment() {

    /**
     * 布局Id
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun initViews() {
        super.initViews()

        // 添加二级Fragment
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, ThemeItemFragment().apply {
                // The tab bean is set on the child before the transaction commits, so the child
                // already has it when its own lifecycle starts; replace swaps out any fragment
                // already in the container instead of stacking a new one on top.
                setTabBean(ThemeTabBean().apply {
                    code = StringCipher.decrypt("")
                })
            })
            .commit()
    }


    override fun initData() {
        super.initData()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
