/*
 * Reports each list item once after it becomes fully visible in a RecyclerView. bind stores the
 * provider and callback and attaches a scroll listener. Whenever scrolling settles to idle,
 * reportVisibleItems asks the provider for the id of each completely visible item and passes new,
 * non-empty ids to the callback. reportedIds remembers what was sent until clearReportedIds
 * empties it, and unbind detaches the listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.EventProvider

/*
* 普通的位置埋点
* */

class ListDataEventHelper{

    var provider: EventProvider?=null
    var reportedIds:ArrayList<String> = ArrayList()
    var callback:(EventBean)->Unit={}

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

   /**
    * Nothing is reported at bind time; the first report comes when a scroll settles or when
    * reportVisibleItems is called directly.
    */
   fun bind(rk: EventProvider, am:(EventBean)->Unit){
       this.provider = rk
       this.callback = am
       rk.getEventRecyclerView()?.addOnScrollListener(scrollListener)
   }
    fun unbind(){
        this.provider?.getEventRecyclerView()?.removeOnScrollListener(scrollListener)
    }
     fun reportVisibleItems() {
        try {
            val layoutManager = provider?.getEventRecyclerView()?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // 获取第一个和最后一个完全可见项的位置
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                // When no item is completely visible, both positions are RecyclerView.NO_POSITION
                // (-1), so the loop runs once and asks the provider for index -1.
                for (index in first..last) {
                    //通过回调方法获取key
                    val key = provider?.getItemVideoId(index) ?: ""
                    if (! reportedIds .contains(key) && !TextUtils.isEmpty(key)) {
                        reportedIds.add(key)
                        callback(EventBean(key))
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

  fun clearReportedIds() {
        reportedIds.clear()
    }

    @Keep
    data class EventBean(var beanId: String)
}
