/*
 * Bottom popup that lets the user pick one age from a two-column grid and sends it to the server.
 * Tapping a row moves the adapter highlight and sets selectedAge. Confirm passes selectedAge to
 * EventReporter2 with this dialog as the JsonCallback, then closes the dialog. The reply arrives
 * in onSuccess or onFailure, which pass the age or null to listener. onDismiss shows a toast
 * unless hasSubmitted was set.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AgeListener
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.StringCipher

class AgeDialog(
    context: Context,
    var data: ArrayList<String>,
    var listener: AgeListener?
):
    BaseBottomPopupView(context), ApiResponseHandler.JsonCallback  {

    private var selectedIndex = 0 // 默认选中第一项
    var mContext: Context = context
    private val adapter = AgeAdapter()

    /**
     * Set by submitAge before confirm calls dismiss, so the confirm path skips the toast in
     * onDismiss while the close button path shows it.
     */
    private var hasSubmitted = false
    // 存储选中的数据值
    private var selectedAge: String? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_age

    override fun onCreate() {
        super.onCreate()

        // 初始化 RecyclerView
        findViewById<RecyclerView>(R.id.ageRecyclerView).layoutManager = GridLayoutManager(context, 2)
        adapter.setList(data)
        findViewById<RecyclerView>(R.id.ageRecyclerView).adapter = adapter

        findViewById<ImageView>(R.id.close).setOnClickListener {
            listener?.onAgeResult(null)
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            submitAge()
            dismiss()
        }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            selectedIndex = position
            adapter.updateSelection(position)
            // The string is read from the adapter's data, which setList filled from data.
            selectedAge = quickAdapter.data[position] as String
        }

        // 初始化默认选中项
        adapter.data[selectedIndex].let {
            // selectedIndex is still 0 here, so confirming without tapping a row submits the first
            // entry. An empty data list fails on the index read above.
            selectedAge = it
        }
    }


    private fun submitAge() {
        // 标记已提交
        hasSubmitted = true

        // 提交数据逻辑
        val queryParams = JSONObject().apply { put(StringCipher.decrypt(""), selectedAge) }
        // The reply comes back through onSuccess or onFailure on this same instance.
        EventReporter2().updateAge(queryParams, this)
    }

    override fun onDismiss() {
        super.onDismiss()

        if (!hasSubmitted) {
            // Reached when the dialog closes without confirm, such as through the close button,
            // which has already passed null to listener.
            Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(json: JSONObject?) {
        listener?.onAgeResult(selectedAge)
        Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        listener?.onAgeResult(null)
        Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
