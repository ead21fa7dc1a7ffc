/*
 * Shows a bottom popup that lists installed apps, plus the entries supplied in curAppList, so the
 * user can pick one. The list is built on a background thread: installed apps and curAppList
 * entries are merged into a map keyed by package name, sorted by pinyin initial, and flagged where
 * each initial group starts. The finished list is then handed to the adapter on the UI thread.
 * Typing in the search box narrows the list by app name, the fast index scrolls to a letter, and
 * tapping a row reports it to listener and closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.StringCipher
import unnamed.matchesPinyin

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {


    /**
     * Reused buffer for search results; it is cleared and refilled on each non-empty query and
     * then handed to the adapter.
     */
    private val filteredList: ArrayList<CustomizeQuickBean> = ArrayList()
    var listener: ItemClickListener ?= null

    /**
     * Read on the background loader thread started from onCreate, so it must be assigned before
     * the popup is created to be included.
     */
    var curAppList : ArrayList<QuickStartAppBean> ?= null

    private val adapter = CustomizeQuickAppChooseAdapter()

    override fun onCreate() {
        super.onCreate()
        // Loading starts before the RecyclerView is set up, but the adapter only receives data
        // through runOnUiThread, so the submission is posted to the UI thread rather than run
        // here.
        loadAppsAsync()
        initListeners()
        setupRecyclerView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    interface ItemClickListener{
        fun onItemClick(position : Int, bean : CustomizeQuickBean)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
      findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter

    }

    /**
     * Checks whether an initial matches the pattern produced by StringCipher.decrypt; such
     * initials are replaced in getPinyinInitial.
     */
    private fun isInvalidInitial(pingyin: String) =
        Pattern.compile(StringCipher.decrypt("")).matcher(pingyin).matches()

    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        // Installed apps go in first and curAppList entries second, so a curAppList entry with the
        // same package name replaces the installed one.
        val map = getSystemAppMap()
        addCurAppsTo(map)
        return ArrayList(map.values)
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val map = HashMap<String, CustomizeQuickBean>()
        for (appInfo in ShortcutsManager.getInstalledApps(activity)) {
            val appModel = CustomizeQuickBean().apply {
                appIcon = appInfo.icon
                appName = appInfo.label
                appPackName = appInfo.packageName
                themeAppName = appInfo.label
                pingYin = getPinyinInitial(appInfo.label)
            }
            // Apps with a null or empty package name are left out, because the package name is the
            // map key.
            if (!TextUtils.isEmpty(appModel.appPackName)) {
                appModel.appPackName?.let { map[it] = appModel }
            }
        }
        return map
    }

    private fun getPinyinInitial(appName: String): String {
        // Only the first character of the label is converted, so the label must be non-empty, or
        // substring throws.
        val firstChar = appName.substring(0, 1)
        val pingyin = PinyinHelper.convertToPinyinString(firstChar, "", PinyinFormat.WITHOUT_TONE)
        var initial = pingyin.substring(0, 1).uppercase(Locale.getDefault())

        // An initial that matches the pattern is replaced by a decrypted substitute, so all such
        // apps share one initial and sort together.
        if (isInvalidInitial(initial)) {
            val decryptKey = StringCipher.decrypt("")
            initial = decryptKey
        }
        return initial
    }

    private fun addCurAppsTo(
        map: HashMap<String, CustomizeQuickBean>
    ) {
        curAppList?.let {
            for (t in it) {
                val themeAppModel = CustomizeQuickBean().apply {
                    // The icon comes from a drawable resource id rather than from an installed
                    // package, and themeAppName is not set for these entries.
                    appIcon = ContextCompat.getDrawable(context, t.resId)
                    appName = t.appName
                    appPackName = t.appPackName
                    pingYin = getPinyinInitial(t.appName)
                }
                if (!TextUtils.isEmpty(themeAppModel.appPackName)) {
                    themeAppModel.appPackName?.let { map[it] = themeAppModel }
                }
            }
        }

    }




    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { onCloseClick() }
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener { onEditClick() }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchTextChanged()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        adapter.setOnItemClickListener { adapter, view, positon ->
            run {
                // The position indexes adapter.data, which is the filtered list while a search is
                // active, so the bean reported is the one shown on screen.
                val item = adapter.data[positon]
                val model = item as CustomizeQuickBean

                listener?.onItemClick(positon, model)
                dismiss()
            }
        }
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { value ->
            scrollToLetter(value)
        }
    }




    private fun onSearchTextChanged() {
        filterAppsOnUi()
    }

    private fun onCloseClick(){
        dismiss()
    }

    private fun onEditClick(){

    }


    private fun loadAppsAsync() {
        Thread { loadAppList() }.start()
    }

    private fun filterAppsOnUi() {
        activity?.runOnUiThread { filterAppList() }
    }

    /**
     * Runs on the background thread: it fills appList, sorts and flags it, then posts the adapter
     * update to the UI thread.
     */
    private fun loadAppList() {
        appList.addAll(getAppList())
        markFirstLetters()
        refreshAppList()
    }

    private fun markFirstLetters() {
        // order apps by their pinyin initial
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return compareValues(o1.pingYin, o2.pingYin)
            }
        })

        // Flags the first item and every item whose initial differs from the one before it. For
        // initials A, A, B the flags become true, false, true. A single item is flagged on its
        // own, and an empty list is left untouched.
        if (appList.size >= 2) {
            for (i in 0 until appList.size - 1) {
                val createAppModel4DivideFirstInital = i + 1
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[createAppModel4DivideFirstInital].pingYin) {
                    appList[createAppModel4DivideFirstInital].firstPingYin =
                        true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    /**
     * Scrolls to the first row in the adapter's current data whose initial matches the letter,
     * using matchesPinyin, and snaps that row to the top. If no row matches, nothing happens.
     */
    private fun scrollToLetter(letter: String) {
        val appModels = adapter.data
        for (i in appModels.indices) {
            if (matchesPinyin(appModels[i].pingYin, letter)) {
                val smoothScroller: RecyclerView.SmoothScroller =
                    object : LinearSmoothScroller(context) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                smoothScroller.targetPosition = i
                val layoutManager =
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager
                if (layoutManager != null) {
                    layoutManager.startSmoothScroll(smoothScroller)
                }
                return
            }
        }
    }

    private fun refreshAppList() {
        activity?.runOnUiThread { submitAppList() }
    }

    private fun submitAppList() {
        // Gives the adapter the full appList, which is the same list the background thread filled.
        adapter.setNewData(appList)
        adapter.notifyDataSetChanged()
    }

    private fun filterAppList() {
        val text = findViewById<EditText>(R.id.chooseAppEditText).text
        // Returns early if the apps haven't loaded yet, so typing before loading finishes changes
        // nothing.
        if (appList.size <= 0) {
            return
        }
        // An empty query restores the full list.
        if(TextUtils.isEmpty(text)) {
            //如果text为空
            refreshAppList()
        }else{
            filteredList.clear()
            for (appModel in appList) {
                // The match is a case-sensitive substring test on the display name, so pinyin
                // initials are not searched.
                if (appModel.appName?.contains(text) == true) {
                    filteredList.add(appModel)
                }
            }
            adapter.setNewData(filteredList)
            adapter.notifyDataSetChanged()
        }
    }

    private val appList = ArrayList<CustomizeQuickBean>()

    /**
     * Holds views by resource id; a lookup is cached only when findViewById finds a view, so a
     * missing id is looked up again on the next call.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(resourceId: Int): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            if (view != null) viewCache[resourceId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
