/*
 * Runs a wallpaper search screen: a two-column grid of suggested words, a wrapping list of past
 * searches, and two result pages of WallpaperList4SearchFragment in a ViewPager with matching
 * tabs. initViews registers for EventBus, creates and attaches the SearchPresenter and builds the
 * two fragments; initData binds them to the pager and tabs; initListeners asks the presenter for
 * suggestions, loads stored history and shows an ad. A keyword from the keyboard, a suggestion or
 * a history entry goes through performSearch, which saves it to history and hands it to every
 * result fragment. Each page reports back with a SearchResultEvent, and once both have reported,
 * onMessageEvent picks which tab to show.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.EventTracker
import unnamed.IndexState
import unnamed.SearchPresenter
import unnamed.SearchResultEvent
import unnamed.SearchView
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * Desc: 搜索页
 */
class SearchActivity : BaseActivity(), SearchView {

    /**
     * Created on first use; initViews fills it through setFragments before initData sets it as the
     * pager adapter.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Indexed by tab position in the TabLayoutMediator callback, so it needs one entry per
     * fragment; there are two of each.
     */
    private val tabTitles = arrayOf<String>(StringCipher.decrypt(""), StringCipher.decrypt(""))

    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Filled once in initViews with two fragments; performSearch walks this list to send each new
     * keyword.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * onMessageEvent treats -1 in either index as a page that has not reported yet, and
     * performSearch resets it before each search so a new pair of events decides the tab.
     */
    private var tabState = IndexState()

    /**
     * Assigned in initViews; initListeners calls loadGuessWords on it, so it must be set before
     * that runs or the lateinit access throws.
     */
    private lateinit var presenter: SearchPresenter

    override fun onStatusChanged(status: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    //搜索联想 adapter
    private val guessAdapter: SearchGuessListAdapter by lazy { SearchGuessListAdapter() }

    /**
     * Suggestions use a fixed two-column vertical grid. History uses a flexbox so entries of
     * different widths sit in rows and wrap. historyAdapter is declared further down, but being
     * lazy it is built here on first access.
     */
    private fun setupRecyclerViews() {
        val guessLayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rcvGuessList.layoutManager = guessLayoutManager
        rcvGuessList.adapter = guessAdapter

        val historyLayoutManager = FlexboxLayoutManager(this)
        historyLayoutManager.flexDirection = FlexDirection.ROW // 水平
        historyLayoutManager.flexWrap = FlexWrap.WRAP // 自动换行
        historyLayoutManager.justifyContent = JustifyContent.FLEX_START; // 左对齐
        rcvSearchHistoryList.layoutManager = historyLayoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }


    /**
     * 开始搜索
     */
    private fun performSearch(content: String?) {

        // isEmpty is true for both null and "", so later steps can rely on a non-empty keyword; a
        // whitespace-only keyword from the keyboard is already trimmed to "" by the caller.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }

        UserSessionManager.showPrompt(StringCipher.decrypt(""), 0, this)
        // The transparent-wallpaper overlay is shown only when the keyword contains the marker and
        // canShowPromo returns false; in every other case it is hidden again, so a leftover
        // overlay from an earlier search does not stay up.
        if (content?.contains(StringCipher.decrypt("")) == true && !UserSessionManager.canShowPromo()) {
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }
        // Reset before the fragments start loading, otherwise indexes left from the last search
        // would satisfy the both-reported check at once.
        tabState.reset()
        includeSearchPreView.visibility = View.GONE
        KeyboardUtils.hideSoftInput(edtSearch)
        // The cursor is hidden after a search and shown again when the field is tapped or cleared.
        edtSearch.isCursorVisible = false
        // History is saved before results arrive, so a keyword is kept even if no page returns
        // anything.
        saveHistory(content)
        // 请求搜索内容
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                // The elvis only satisfies the nullable type; the empty check above already rules
                // out null here.
                fragment.searchKeyword(content ?: "")
            }
        }
    }

    //历史记录 adapter
    private val historyAdapter: SearchHistoryListAdapter by lazy {
        SearchHistoryListAdapter()
    }


    private fun loadAd() {
        // withForceShow plus an AdContainer wrapping flAd puts the search-page ad into that frame.
        val builder = AdController2.AdControllerBuilder(AdTag.AD_55002).withForceShow()
        val mr = AdContainer()
        mr.setContainerView(flAd)
        builder.withAdView(mr).build().show(this)
    }

    /**
     * When nothing is stored, groupHistory keeps whatever visibility the layout gives it;
     * otherwise the JSON list is decoded with a Gson list type and shown.
     */
    private fun loadHistory() {
        val result = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (!TextUtils.isEmpty(result)) {
            groupHistory.visibility = View.VISIBLE
            val history = GsonUtils.fromJson<List<SearchHistoryBean>>(result, GsonUtils.getListType(SearchHistoryBean::class.java))
            historyAdapter.setList(history.toMutableList())
        }

    }

    /**
     * Keeps history as a most-recent-first JSON list of at most 10 names. Example: stored [a, b,
     * c], searching "b" removes the old b and inserts at the front, giving [b, a, c]; with 10
     * stored and a new name, the 11-item list is cut back to the first 10. Matching is exact
     * string equality. The on-screen list is only refreshed when loadHistory runs.
     */
    private fun saveHistory(content: String?) {
        val newHistoryBean = SearchHistoryBean()
        newHistoryBean.name = content ?: ""
        val result = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (!TextUtils.isEmpty(result)) {
            val oldHistoryList = GsonUtils.fromJson<List<SearchHistoryBean>>(result, GsonUtils.getListType(SearchHistoryBean::class.java))
            val newHistoryList = oldHistoryList.toMutableList()
            //先去重，再存储
            val index = newHistoryList.indexOfFirst {
                content == it.name
            }
            if (index != -1) {
                newHistoryList.removeAt(index)
            }
            newHistoryList.add(0, newHistoryBean)
            // subList is a view, but it is serialized to JSON straight away, so that is not an
            // issue here.
            val saveList = if (newHistoryList.size > 10) {
                newHistoryList.subList(0, 10)
            } else {
                newHistoryList
            }
            val jsonList = GsonUtils.toJson(saveList)
            SPUtils.getInstance().put(StringCipher.decrypt(""), jsonList)
        } else {
            // No stored history, or an empty string left by the delete button, starts a fresh
            // one-item list.
            val newHistoryList = arrayListOf<SearchHistoryBean>()
            newHistoryList.add(newHistoryBean)
            val jsonList = GsonUtils.toJson(newHistoryList)
            SPUtils.getInstance().put(StringCipher.decrypt(""), jsonList)
        }
    }


    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation pair applies to this activity closing.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Event type 0 fills firstIndex and type 1 fills secondIndex, with 1 for isShow and 0
     * otherwise. Once both are set, page 1 is chosen only when the first page reported 0 and the
     * second reported 1; e.g. (1, 1), (1, 0) and (0, 0) all show page 0. The progress dialog is
     * dismissed only after both have reported. Any later event repeats the choice with the updated
     * values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(fo: SearchResultEvent) {
        if (fo.type == 0) {
            if (fo.isShow) {
                tabState.firstIndex = 1
                Tag.log(StringCipher.decrypt(""))
            } else {
                tabState.firstIndex = 0
                Tag.log(StringCipher.decrypt(""))
            }
        }
        if (fo.type == 1) {
            if (fo.isShow) {
                tabState.secondIndex = 1
                Tag.log(StringCipher.decrypt(""))
            } else {
                tabState.secondIndex = 0
                Tag.log(StringCipher.decrypt(""))
            }
        }
        if (tabState.firstIndex != -1 && tabState.secondIndex != -1) {
            if (tabState.firstIndex == 0 && tabState.secondIndex == 1) {
                vpSearch.setCurrentItem(1, false)
                Tag.log(StringCipher.decrypt(""))
            } else {
                vpSearch.setCurrentItem(0, false)
                Tag.log(StringCipher.decrypt(""))
            }
            UserSessionManager.dismissProgressDialog(this)
        }

    }

    override fun onStop() {
        super.onStop()
        // Keeps the keyboard from staying up over whatever screen is shown next.
        KeyboardUtils.hideSoftInput(edtSearch)
    }

    override fun initData() {
        super.initData()
        setupRecyclerViews()
        vpSearch.adapter = pagerAdapter
        // With a limit of 1 and only two pages, the neighbouring page stays attached as well.
        vpSearch.offscreenPageLimit = 1
        //TabLayout
        tabLayoutMediator = TabLayoutMediator(tbSearch, vpSearch) { tab, _position ->
            val mSelfTabItem =
                    LayoutInflater.from(this@SearchActivity).inflate(R.layout.layout_mine_tab_item, null)
            // Position 0 is given the selected look up front (indicator visible, selected colour,
            // bold); other positions get the unselected colour. Later changes come from the tab
            // listener in initBackTitle.
            val tabTitle = tabTitles[_position]
            mSelfTabItem.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            // Each custom tab view is tagged with its position.
            mSelfTabItem.tag = _position
            if (_position == 0) {
                mSelfTabItem.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                var mSelfTabItemColor = Color.parseColor(StringCipher.decrypt(""))
                mSelfTabItem.findViewById<TextView>(R.id.tvTabItem).setTextColor(mSelfTabItemColor)
                mSelfTabItem.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            } else {
                var mSelfTabItemColor = Color.parseColor(StringCipher.decrypt(""))
                mSelfTabItem.findViewById<TextView>(R.id.tvTabItem).setTextColor(mSelfTabItemColor)
            }
            tab.customView = mSelfTabItem
        }
        // Builds the tabs and keeps them in sync with the pager; the configuration lambda above
        // runs for each position.
        tabLayoutMediator.attach()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored, so only tabs built by the mediator
                // change style.
                val mSelfTabItem = tab.customView ?: return
                //tab切换选中时布局
                mSelfTabItem.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                var mSelfTabItemColor = Color.parseColor(StringCipher.decrypt(""))
                mSelfTabItem?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(mSelfTabItemColor)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                //改变textView颜色
                val mSelfTabItem = tab.customView ?: return
                //tab切换不选中布局
                mSelfTabItem.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                var mSelfTabItemColor = Color.parseColor(StringCipher.decrypt(""))
                mSelfTabItem?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(mSelfTabItemColor)
                }
                mSelfTabItem?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        //软键盘搜索
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                //判断为搜索事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed before it is tracked and searched; an all-space entry
                    // becomes "" and triggers the empty-keyword toast.
                    val keyword = edtSearch.text.trim().toString()
                    EventTracker.track(StringCipher.decrypt(""), EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), keyword))
                    performSearch(keyword)
                    // Returning true consumes the search action; any other IME action returns
                    // false and gets default handling.
                    return true
                }
                return false
            }
        })
        // Writing "" makes loadHistory and saveHistory treat history as absent. Only the group is
        // hidden; the adapter keeps its old items until the next load.
        imgSearchHistoryDelete.setOnClickListener {
            SPUtils.getInstance().put(StringCipher.decrypt(""), "")
            groupHistory.visibility = View.GONE
        }
        //搜索联想 adapter 点击
        guessAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SearchGuessItem
            //判断type
            val type = item.type
            // Type 0, or any type when canShowPromo is true, is used as a plain keyword. Type 1
            // opens TransparentActivity, type 2 opens the touch wallpaper list, and any other
            // nonzero type does nothing.
            if (type != 0 && !UserSessionManager.canShowPromo()) {
                if (type == 1) {
                    //. 弹出透明壁纸的dialog
                    val intent = Intent(this, TransparentActivity::class.java)
                    startActivity(intent)
                } else if (type == 2) {
                    //. 跳转触屏壁纸页
                    TouchWallpaperListAct.start(this, PageTag.SEARCH)
                }
            } else {
                val guessName = item.guessName
                if (!TextUtils.isEmpty(guessName)) {
                    edtSearch.setText(guessName)
                    // The !! cannot fail because isEmpty above already rules out null. The cursor
                    // is put at the end of the filled-in text.
                    edtSearch.setSelection(guessName!!.length)
                    EventTracker.track(StringCipher.decrypt(""), EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), guessName))
                    performSearch(guessName)
                }
            }
        }
        //历史记录 adapter 点击
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SearchHistoryBean
            val itemName = item.name
            if (!TextUtils.isEmpty(itemName)) {
                edtSearch.setText(itemName)
                // Same fill-then-search path as a suggestion, except no tracking event is sent.
                edtSearch.setSelection(itemName?.length ?: 0)
                performSearch(itemName)
            }
        }
        //搜索界面点击
        edtSearch.setOnClickListener {
            //显示光标
            edtSearch.isCursorVisible = true
        }
        //输入框清空
        imgSearchInputClear.setOnClickListener {
            edtSearch.isCursorVisible = true
            // Clearing the text triggers afterTextChanged, which hides this clear button again.
            edtSearch.setText("")
            KeyboardUtils.showSoftInput(edtSearch)
        }
        //监听输入框
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button is visible only while the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }

        })
        //点击弹出透明壁纸的dialog
        imgSetTransparentWallpaper.setOnClickListener {
            // Opens the transparent-wallpaper screen directly, with no promo check.
            val intent = Intent(this, TransparentActivity::class.java)
            startActivity(intent)
        }
    }

    private fun afterLoad() {
    }

    /**
     * A null bean leaves the title, hint and list unchanged. Empty tips or placeholder fall back
     * to built-in text.
     */
    override fun showGuessData(dataBean: SearchGuessParentBean?) {
        if (dataBean != null) {
            //1. 设置tips文本
            val tips = dataBean.tips
            tvGuessTitle.text = if (TextUtils.isEmpty(tips)) StringCipher.decrypt("") else tips

            //2. 设置搜索框hint 文本
            val inputPlaceholder = dataBean.inputPlaceholder
            edtSearch.hint = if (TextUtils.isEmpty(inputPlaceholder)) StringCipher.decrypt("") else inputPlaceholder

            //3. 设置列表数据
            val data = dataBean.configHotWords
            // An empty or missing word list hides the whole suggestion group instead of showing an
            // empty grid.
            if (data != null && data.size > 0) {
                groupGuessList.visibility = View.VISIBLE
                guessAdapter.setList(data)
            } else {
                groupGuessList.visibility = View.GONE
            }
        }
    }

    fun setTabState(tabState: IndexState) {
        // This replaces the object, so the reset in performSearch and the updates in
        // onMessageEvent act on whatever instance was set last.
        this.tabState = tabState
    }

    fun getTabState(): IndexState {
        return tabState
    }

    override fun initListeners() {
        super.initListeners()
        //请求猜你想搜索接口
        presenter.loadGuessWords()
        //加载历史
        loadHistory()
        afterLoad()
        //加载搜索页广告
        loadAd()


    }

    override fun initViews() {
        super.initViews()

        // A page-view event is tracked before the EventBus registration and presenter set up
        // below.
        EventTracker.track(StringCipher.decrypt(""), EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), null, StringCipher.decrypt("")))
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        //创建presenter
        presenter = SearchPresenter()
        presenter.attachView(this)

        // Built with list types 0 and 1 in pager order; the tab choice in onMessageEvent assumes
        // page 1 belongs to the type-1 results.
        fragments.add(WallpaperList4SearchFragment().withListType(0))
        fragments.add(WallpaperList4SearchFragment().withListType(1))
        pagerAdapter.setFragments(fragments)
    }
}
