/*
 * Feeds a ViewPager2 from a plain list of ready-made fragment instances. Page count and page
 * creation both come from that list, and the two mutators fill it and return the adapter so calls
 * can be chained.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 通用型FragmentStateAdapter
 */
class ViewPagerFragmentAdapter : FragmentStateAdapter {

    /**
     * fragment容器
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager, lifecycle)
    /**
     * A fragment host uses its child fragment manager and its own lifecycle.
     */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself rather than building a new one, so the position must
        // be below the list size.
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * 通过Fragments重设数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(fragments: List<Fragment>): ViewPagerFragmentAdapter {
        // The list is replaced in place, and this method sends no change notification itself.
        this.fragments.clear()
        this.fragments.addAll(fragments)
        return this
    }

    /**
     * 添加一个Fragment
     */
    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        // Appends to the end, so the new fragment becomes the last page.
        fragments.add(fragment)
        return this
    }
}
