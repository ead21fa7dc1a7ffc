/*
 * Shows magic-effect categories as tabs on top of BaseTabActivity. initListeners asks
 * HomePresenter for category groups with argument 3. The presenter answers through
 * HomeFragmentView, either handing the list to updateCategories or showing the no-network view.
 * Each category page, built normally or from a selection, is a MagicItemFragment for that
 * CategoryBean.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_magic2.*
import unnamed.HomeFragmentView
import unnamed.StringDecoder

class MagicActivity : BaseTabActivity(), HomeFragmentView {


    override fun initData() {
        super.initData()
        tvTitle.text = StringDecoder.decrypt("")
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun initListeners() {
        homePresenter.loadCategoryGroups(3)
    }

    /**
     * Created on first use in initListeners, with this activity as the view it reports to.
     */
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)
        // With four or fewer categories the more-options icon is hidden; with 4 it is gone, with 5
        // it stays.
        if (categories.size <= 4) {
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }

    override fun onLoadFailed(code: Int) {
        showNoNet()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

    override fun createSelectedFragment(item: CategoryBean): BaseFragment {
        return MagicItemFragment(item)
    }
}
