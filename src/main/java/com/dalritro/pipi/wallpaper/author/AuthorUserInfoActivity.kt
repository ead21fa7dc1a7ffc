/*
 * Shows an author's profile screen: a circular avatar, the name, and a two-page pager of the
 * author's videos and pictures tied to a tab strip. The author arrives as an intent extra.
 * initViews reads it and builds both fragments and the adapter. initData attaches the adapter and
 * wires the tabs through TabLayoutMediator. initListeners requests the work counts and rewrites
 * each tab label, while setupTabView sets each tab's first look and the listener in initBackTitle
 * toggles it on selection.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_author_user_info.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.StringCipher

class AuthorUserInfoActivity :BaseActivity() {

    /**
     * Set from the launching intent in initViews; later reads use safe calls, so a null name shows
     * as empty text.
     */
    private var author: AuthorBean? = null
    /**
     * List order is page order: index 0 holds videos and index 1 holds pictures, matching the tab
     * indices used by setupTabView and the count update.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Indexed by tab position, so it needs one entry per fragment; a third page would run past
     * this array in setupTabView.
     */
    private val tabTitles = arrayOf(StringCipher.decrypt(""), StringCipher.decrypt(""))
    /**
     * Only initViews assigns this, so initData must run after it or the lateinit read throws.
     */
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator


    override fun initData() {
        super.initData()
        vpMine.adapter = viewPagerAdapter
        // With exactly two pages this keeps both fragments alive, so switching tabs does not
        // rebuild them.
        vpMine.offscreenPageLimit = 2 // 设置预加载两边的数量
        authorName.text = author?.name
        val url = author?.headUrl ?: ""
        Glide.with(this).load(url)
            .apply(RequestOptions().circleCrop())
            .into(authorAvatar)
        // The mediator calls setupTabView once per adapter page; attach needs the adapter set
        // first because it reads the page count from it.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab: TabLayout.Tab, position ->
            setupTabView(tab, position)
        }
        tabLayoutMediator.attach()
    }

    /**
     * Sets only the starting look: position 0 gets the visible indicator, its own color and bold
     * text because the strip starts on the first tab.
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        val tabView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        val tabTitle = tabTitles[position]
        tabView.tvTabItem.text = tabTitle
        tabView.tag = position
        if (position == 0) {
            tabView.tvSelectView.visibility = View.VISIBLE
            tabView.tvTabItem.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tabView.tvTabItem?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            tabView.tvTabItem.setTextColor(Color.parseColor(StringCipher.decrypt("")))
        }
        tab.customView = tabView
    }


    override fun initBackTitle() {
        authorClose.setOnClickListener {
            finish()
        }
        // Keeps the look from setupTabView in step: the selected tab shows the indicator and bold
        // text, and the deselected one hides it and returns to normal weight. INVISIBLE keeps its
        // space, so the labels do not shift.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left alone.
                val customView = tab.customView ?: return
                customView.tvSelectView.visibility = View.VISIBLE
                val parseColor = Color.parseColor(StringCipher.decrypt(""))
                tab.customView?.tvTabItem?.setTextColor(parseColor)
                tab.customView?.tvTabItem?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                customView.tvSelectView.visibility = View.INVISIBLE
                val parseColor = Color.parseColor(StringCipher.decrypt(""))
                tab.customView?.tvTabItem?.setTextColor(parseColor)
                tab.customView?.tvTabItem?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }


    override fun initViews() {
        super.initViews()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean

        if(author == null){
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        // Both pages get the author's name, which is also the value sent in the count request.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))

        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(
            fragments
        )

    }

    override fun initListeners() {
        val jsonObject = JSONObject()
        // Without a name no request is sent, so both tabs keep their plain titles.
        if(author != null && author?.name != null){
            jsonObject.put(StringCipher.decrypt(""), author?.name ?: "")
        }else{
            return
        }
        // 请求作者的作品数量，更新两个标签上的计数
        EventReporter2().reportPageView(jsonObject,object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dataBean = response?.let {
                    // The payload is a JSON string inside one field of the response, so it is
                    // parsed a second time; a null response leaves dataBean null and nothing
                    // changes.
                    GsonUtils.fromJson(it.optString(StringCipher.decrypt("")), AuthorWallpaperBean::class.java)
                }
                dataBean?.let {
                    // The callback may arrive off the main thread. Label text is a prefix plus a
                    // count: dynamicCount 12 shows as the prefix followed by 12 on tab 0, and
                    // staticCount goes to tab 1 the same way.
                    runOnUiThread {
                        val videoTabText = tbMine.getTabAt(0)?.customView?.tvTabItem
                        videoTabText?.text = "${StringCipher.decrypt("")}${it.dynamicCount}"
                        val picTextText = tbMine.getTabAt(1)?.customView?.tvTabItem
                        picTextText?.text = "${StringCipher.decrypt("")}${it.staticCount}"
                    }
                }
            }

            // Failures are ignored; the tabs keep their titles.
            override fun onFailure(response: JSONObject?) {

            }
        })
    }

    companion object Launcher {

        @JvmField
        val EXTRA_AUTHOR = StringCipher.decrypt("")

        /**
         * The author is the only input: initViews reads it back and initListeners sends its name.
         */
        fun start(context: Context, author: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), author)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }
}
