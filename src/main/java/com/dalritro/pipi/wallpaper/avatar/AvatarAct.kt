/*
 * Shows a tab bar and a pager with one AvatarListFragment per category, and every page shares one
 * AvatarDownloadHelper as its listener. The categories arrive later: initListeners asks
 * HomePresenter for the avatar group, and showCategories replaces the list and refreshes the
 * pager, which starts out empty. The shape toggle flips its selected state, changes its label and
 * passes a matching value to the helper.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.AvatarDownloadHelper
import unnamed.HomeFragmentView

/**
 * The avatar page (home header "avatar" icon): one avatar grid per avatar category, and a switch between
 * square and round avatars that the grids and the download dialog follow.
 */
class AvatarAct : BaseActivity(), HomeFragmentView {
    private val presenter = HomePresenter(this)
    private val downloadHelper = AvatarDownloadHelper()
    /**
     * Backs both the pager's page count and the tab titles, and only showCategories fills it.
     */
    private val categories = ArrayList<CategoryBean>()

    override fun getLayoutId(): Int = R.layout.activity_avatar

    override fun initViews() {
        val pager = findViewById<ViewPager2>(R.id.vpAvatarCategory)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = categories.size

            // Each page gets its own category and the one shared helper.
            override fun createFragment(position: Int): Fragment = AvatarListFragment().apply {
                category = categories[position]
                listener = downloadHelper
            }
        }
        // Tab titles are read from categories when the tabs are built, and a null name shows as
        // empty text.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tbAvatarCategory), pager) { tab, position ->
            tab.text = categories[position].name ?: ""
        }.attach()
        val shape = findViewById<TextView>(R.id.tvAvatarShape)
        shape.setOnClickListener {
            shape.isSelected = !shape.isSelected
            shape.setText(if (shape.isSelected) R.string.avatar_round else R.string.avatar_square)
            // Selected means round and passes 1; unselected means square and passes 0.
            downloadHelper.setProgress(if (shape.isSelected) 1 else 0)
        }
    }

    override fun initListeners() {
        presenter.loadCategoryGroups(AVATAR_CATEGORY_TYPE)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        this.categories.clear()
        this.categories.addAll(categories)
        // The pager is looked up again here because initViews keeps it only in a local variable.
        findViewById<ViewPager2>(R.id.vpAvatarCategory).adapter?.notifyDataSetChanged()
    }

    companion object {
        /** The category group of avatars, as the avatar tab of the other skin asks for it. */
        const val AVATAR_CATEGORY_TYPE = 7
    }
}
