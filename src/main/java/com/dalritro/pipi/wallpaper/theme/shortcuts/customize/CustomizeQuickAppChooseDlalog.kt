/*
 * A bottom popup that lists the installed apps so one can be picked for a shortcut slot, with name
 * filtering and a letter index. onCreate starts a background thread that turns
 * ShortcutsManager.getInstalledApps results into beans, marks those already chosen and gives each
 * an uppercase first pinyin letter. The results are then handed to the UI thread, where they are
 * sorted into appList and shown. Typing filters appList into filteredList, index letters scroll
 * the shown list, and tapping an app not yet chosen dismisses the popup and reports it to the
 * listener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import unnamed.EventTracker
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.StringCipher
import unnamed.ViewCacheOwner
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * beenSelectedApp holds package names, and layoutPosition is only passed back unchanged in the
 * callback.
 */
class CustomizeQuickAppChooseDlalog(val activity: Activity, val layoutPosition: Int, val beenSelectedApp: ArrayList<String>, val listener: OnAppSelectedListener) : BaseBottomPopupView(activity), ViewCacheOwner {

    /**
     * Called at most once per tap, after the popup is dismissed, with the constructor's
     * layoutPosition.
     */
    interface OnAppSelectedListener {
        fun onAppSelected(position: Int, appInfo: CustomizeQuickBean)
    }

    //所有app的集合
    private val appList = ArrayList<CustomizeQuickBean>()
    /**
     * Its data is swapped between appList, showing every app, and filteredList, showing search
     * hits.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()


    //筛选过后的app集合
    private val filteredList = ArrayList<CustomizeQuickBean>()

    /**
     * Loading runs on another thread, so the recycler and listeners are set up before any app data
     * arrives.
     */
    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), sClickItem = StringCipher.decrypt(""))
        )
        startLoading()
        setListeners()
        setupRecycler()
    }

    /**
     * Resets the adapter to the full appList, which also clears any filter shown before.
     */
    private fun refreshList() {
        activity.runOnUiThread {
            adapter.setList(appList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The beans are built in a local list and only handed to appList on the UI thread, so the
     * thread never touches shared state.
     */
    private fun startLoading() {
        Thread {
            val loaded = ArrayList<CustomizeQuickBean>()
            ShortcutsManager.getInstalledApps(activity)
                .forEach {
                    val appInfo = CustomizeQuickBean()
                    appInfo.appIcon = it.icon
                    appInfo.appName = it.label
                    appInfo.appPackName = it.packageName
                    appInfo.themeAppName = it.label
                    if (beenSelectedApp.contains(it.packageName)) {//如果选择过这个app则选中
                        appInfo.beenSelected = true
                    }

                    // Only the first character is converted, e.g. a label starting with "c" gives
                    // "C".
                    var pinyin = it.label.substring(0, 1)
                    pinyin = PinyinHelper.convertToPinyinString(pinyin, "", PinyinFormat.WITHOUT_TONE)
                        .substring(0, 1).uppercase(Locale.getDefault())
                    // A letter matching the pattern is replaced by one shared index marker, so
                    // those apps group together.
                    appInfo.pingYin = if (matchesIndexPattern(pinyin)) StringCipher.decrypt("") else pinyin

                    loaded.add(appInfo)
                }
            // appList 只在主线程改动，输入框的筛选也在主线程读它
            activity.runOnUiThread {
                appList.addAll(loaded)
                markFirstPinyin()
                refreshList()
            }
        }.start()
    }

    /**
     * Sorts by letter (a null letter sorts as an empty one) and flags the first app of each letter
     * group. For example, letters [A, A, B, C, C] set firstPingYin on indices 0, 2 and 3.
     */
    private fun markFirstPinyin() {
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
            }
        })
        // With one app the loop below never runs, so that single app is flagged in the else
        // branch.
        if (appList.size > 1) {
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }

                // Compares each app to the next, so the flag lands on the first app whose letter
                // changes.
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun setupRecycler() {
        (findCachedView(R.id.chooseAppRecyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (findCachedView(R.id.chooseAppRecyclerView) as RecyclerView).adapter = adapter
    }

    private fun setListeners() {
        (findCachedView(R.id.chooseAppClose) as ImageView).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
            )
            dismiss()
        }

        (findCachedView(R.id.chooseAppEditText) as EditText).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
            )
        }
        (findCachedView(R.id.chooseAppEditText) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Every keystroke re-runs the filter over the whole appList.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterOnUiThread()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        adapter.setOnItemClickListener(this::onItemClick)
        (findCachedView(R.id.chooseAppFastIndexView) as FastIndexView).setListener {
            scrollToLetter(it)
        }
    }

    /**
     * Reads from the adapter's current data, so the position matches the rows shown, filtered or
     * not.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as CustomizeQuickBean

        // An app already in beenSelectedApp only shows a toast and the popup stays open.
        if (item.beenSelected) {
            ToastUtils.showShort(StringCipher.decrypt(""))
        } else {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    item.appName.toString()
                )
            )
            // The popup is dismissed before the listener is told of the choice.
            this@CustomizeQuickAppChooseDlalog.dismiss()
            listener.onAppSelected(layoutPosition, item)
        }
    }

    /**
     * 首字母阅读
     */
    private fun scrollToLetter(string: String) {
        // Scans the rows now shown, in order, for the first whose letter starts with the index
        // letter. With no match nothing scrolls.
        adapter.data.forEachIndexed { index, theme ->

            if (theme.pingYin?.startsWith(string) == true) {
                val linearSmoothScroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        // SNAP_TO_START puts the matched row at the top of the list, not just on
                        // screen.
                        return SNAP_TO_START
                    }
                }
                linearSmoothScroller.targetPosition = index
                (findCachedView(R.id.chooseAppRecyclerView) as RecyclerView).layoutManager!!.startSmoothScroll(
                    linearSmoothScroller
                )
                // Stops after the first match, which after sorting is the first row of that
                // letter's group.
                return
            }
        }
    }

    // 首字母匹配此规则时改用统一的索引标记
    private fun matchesIndexPattern(string: String): Boolean {
        // The pattern is compiled again on every call.
        return Pattern.compile(StringCipher.decrypt("")).matcher(string).matches()
    }

    private fun filterOnUiThread() {
        activity.runOnUiThread {
            filterApps()
        }
    }

    /**
     * Matching is case-sensitive, so "We" finds "WeChat" but not "wechat".
     */
    private fun filterApps() {
        val text = (findCachedView(R.id.chooseAppEditText) as EditText).text
        // Before the apps are loaded, typing changes nothing.
        if(appList.size<=0){
            return
        }
        // Clearing the text brings back the full list.
        if (TextUtils.isEmpty(text)) {
            refreshList()
        } else {
            // filteredList is rebuilt from scratch and keeps appList's sorted order.
            filteredList.clear()
            appList.forEach {
                if (it.appName!!.contains(text, ignoreCase = false)) {
                    filteredList.add(it)
                }
            }

            // Reports one of two events, depending on whether the search found any apps, with the
            // typed text.
            if(filteredList.size>0){
                EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), text.toString()))
            }else{
                EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), text.toString()))

            }

            adapter.setList(filteredList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    /**
     * Keyed by view id and filled lazily by findCachedView.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only found views are cached, so an id that is not found is looked up again on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
