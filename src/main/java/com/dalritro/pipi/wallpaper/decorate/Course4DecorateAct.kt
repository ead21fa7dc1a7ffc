/*
 * Shows a vertical list of decoration tutorial entries and opens a course video dialog for the
 * tapped one. Each entry pairs a display text with a CourseType. The lazily created adapter is
 * shared by three BaseActivity hooks: initBackTitle wires the row clicks, initListeners fills the
 * list, and initData attaches the layout manager and adapter to rcvList. A tap looks up the item
 * by its position in adapter.data and hands its type to CourseVideoDialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import kotlinx.android.synthetic.main.activity_course_4_decorate.*
import unnamed.DialogHelper
import unnamed.StringCipher

class Course4DecorateAct:BaseActivity() {

    val adapter by lazy {
        Adapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_4_decorate
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // Any exception from the position lookup or from building the dialog is swallowed. An
        // out-of-range position therefore does nothing instead of crashing the activity.
        adapter.setOnItemClickListener { adapter, view, position ->
            try {
                showVideoDialog(this@Course4DecorateAct.adapter.data[position])
            } catch (e: Exception) {}
        }
    }

    private fun showVideoDialog(item: DecorateItem) {
        DialogHelper.Builder(this)
            .asCustom(CourseVideoDialog(this,item.type))
            .show()
    }

    override fun initListeners() {
        super.initListeners()
        // The five entries are added in a fixed order, and the click position indexes this same
        // list. For example, a tap on position 2 opens the dialog for PERMISSION_FOR_DECORATE_HW.
        adapter.setList(mutableListOf<DecorateItem>().apply {
            add(DecorateItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
            add(DecorateItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
            add(DecorateItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_HW))
            add(DecorateItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
            add(DecorateItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_XM))
        })
    }

    override fun initData() {
        super.initData()
        rcvList.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rcvList.adapter = adapter
    }

    /**
     * Only the info text is bound into tvInfo. The type is never displayed and is read only when a
     * row is clicked.
     */
    class Adapter :BaseQuickAdapter<DecorateItem,BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            val tvInfo = holder.itemView.findViewById<TextView>(R.id.tvInfo)
            tvInfo.text = item.info
        }

    }

    data class DecorateItem(var info:String , var type: CourseType)
}
