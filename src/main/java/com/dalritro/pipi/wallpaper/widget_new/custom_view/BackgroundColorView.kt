/*
 * A horizontal strip of widget background choices. The choice list is filled synchronously at
 * construction. After the first layout pass, the view inflates its layout, attaches a RecyclerView
 * to the inner multi-type adapter and loads the list. Tapping a row marks it selected, rebinds
 * every row, sends a tracking event and passes the choice to the registered listener. Type-3 rows
 * first request storage permission and open an image picker cropped to the current aspect ratio,
 * committing only once a non-empty path returns. Selection lives only in the adapter's
 * selectedPosition, which selectBackgroundColor can also set from an EditConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetHelper

class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) 
    : ConstraintLayout(context, attrs) {

    // MARK: - UI Components
    private val colorAdapter = BackgroundColorAdapter()
    
    // MARK: - Properties
    private val colorChoices = ArrayList<BackgroundColorChoose>()
    /**
     * Read at pick time and handed to the image picker as float width and height, so it must be
     * set before a type-3 row is tapped. Defaults to 1:1.
     */
    private var aspectRatio = Size(1, 1)
    /**
     * Null until setListeners is called; taps before then still update selection and tracking but
     * reach no listener.
     */
    private var colorListener: ColorSelectListener? = null

    init {
        // The posted initViews runs later on the UI thread, while loadDefaultColors runs now, so
        // colorChoices is already full when reloadColors reads it.
        post { initViews() }
        loadDefaultColors()
    }

    /**
     * The layout must be added before setupRecyclerView looks up the RecyclerView, and the adapter
     * attached before data is set.
     */
    private fun initViews() {
        setupRecyclerView()
        setupItemClickListener()
        reloadColors()
    }

    /**
     * The first constructor value runs 0 to 23 in insertion order, matching each entry's list
     * position. The second value lines up with the item types -1 to 3 that the adapter registers.
     */
    private fun loadDefaultColors() {
        colorChoices.apply {
            // The adapter registers type -1 with the disable layout but has no convert branch for
            // it, so only that layout draws it; tapping it still selects it.
            add(BackgroundColorChoose(0, -1))
            // 从相册选择图片
            add(BackgroundColorChoose(1, 3))
            // For type 2, convert only sets text and never shows a selection label.
            add(BackgroundColorChoose(2, 2))

            // 预设背景图
            add(BackgroundColorChoose(3, 1).apply { resId = R.mipmap.bg_widget_backgroud_1 })
            // Preset images carry a drawable resId that convert applies with
            // setBackgroundResource.
            add(BackgroundColorChoose(4, 1).apply { resId = R.mipmap.bg_widget_backgroud_2 })
            add(BackgroundColorChoose(5, 1).apply { resId = R.mipmap.bg_widget_backgroud_3 })
            add(BackgroundColorChoose(6, 1).apply { resId = R.mipmap.bg_widget_backgroud_4 })
            add(BackgroundColorChoose(7, 1).apply { resId = R.mipmap.bg_widget_backgroud_5 })

            // 纯色
            add(BackgroundColorChoose(8, 0).apply { color = StringCipher.decode("") })
            // Type 0 colour strings go through Color.parseColor in convert, which throws
            // IllegalArgumentException on a string it cannot parse, so each must be a valid colour
            // string.
            add(BackgroundColorChoose(9, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(10, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(11, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(12, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(13, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(14, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(15, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(16, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(17, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(18, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(19, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(20, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(21, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(22, 0).apply { color = StringCipher.decode("") })
            add(BackgroundColorChoose(23, 0).apply { color = StringCipher.decode("") })
        }
    }

    /**
     * Pixel height from a dimension resource; getDimensionPixelOffset truncates any fraction.
     */
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Full width and fixed height, used for the single inflated child.
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getLayoutHeight())
    }

    /**
     * The permission request is made against the top activity, not this view's context. On denial
     * a toast shows and callback never runs.
     */
    private fun pickBackgroundImage(callback: (String) -> Unit) {
        val topActivity = ActivityUtils.getTopActivity()
        PermissionHelper.requestPermission4RW(topActivity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() = showImagePicker(callback)
            override fun onDenied() = ToastUtils.showShort(StringCipher.decode(""))
        })
    }

    /**
     * Asks for one image cropped to aspectRatio. Only the first returned path is forwarded, and an
     * empty result is ignored.
     */
    private fun showImagePicker(callback: (String) -> Unit) {
        WidgetHelper.pickImage(context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(),
            object : WidgetHelper.PathsCallback {
                override fun onSelected(selected: List<String>) {
                    if (selected.isNotEmpty()) callback.invoke(selected[0])
                }
            })
    }

    private fun setupRecyclerView() {
        // Inflated with a null root, so the layout's own root parameters are dropped and replaced
        // by getMyLayoutParams.
        addView(LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null), getMyLayoutParams())
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            adapter = colorAdapter
        }
    }

    private fun setupItemClickListener() {
        // position indexes the adapter's current data list.
        colorAdapter.setOnItemClickListener { _, _, position ->
            val choose = colorAdapter.data[position]
            // Image rows defer selection. If permission is denied, the picker returns nothing or
            // the path is empty, the selection and listener stay untouched.
            if (choose.itemType == 3) {
                pickBackgroundImage { if (!TextUtils.isEmpty(it)) {
                    Tag.w(StringCipher.decode("") + it)
                    // The path is written onto the tapped item before the listener receives it.
                    choose.filePath = it
                        colorAdapter.selectedPosition = position
                        colorAdapter.notifyDataSetChanged()
                        notifySelected(choose)
                        colorListener?.onColorSelected(choose)
                    } }
            } else {

                // Full rebind so the previously selected row hides its label.
                colorAdapter.selectedPosition = position
                colorAdapter.notifyDataSetChanged()
                notifySelected(choose)
                colorListener?.onColorSelected(choose)
            }
        }
    }

    /**
     * The event type has three branches: type 3, type 2, and a shared value for types -1, 0 and 1.
     * mode and bundle fall back to an empty string when WidgetDetailAct.currentState is null.
     */
    private fun notifySelected(choose: BackgroundColorChoose) {
        EventTracker.track(StringCipher.decode(""), EventTracker.collectParams(
            StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
            type = when (choose.itemType) { 3 -> StringCipher.decode(""); 2 -> StringCipher.decode(""); else -> StringCipher.decode("") },
            mode = WidgetDetailAct.currentState?.unlockWay ?: "",
            bundle = WidgetDetailAct.currentState?.currentWidgetCode ?: ""))
    }

    /**
     * Created with null data; rows arrive later through setList in reloadColors.
     */
    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(null) {
        /**
         * Starts at -1000 so no layoutPosition matches and no label shows. selectBackgroundColor
         * uses -1 for none.
         */
        var selectedPosition = -1000

        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        /**
         * The selection label is compared with layoutPosition and exists only for types 0 and 1.
         * For type 3, imgPreView is hidden on every bind.
         */
        override fun convert(helper: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(Color.parseColor(item.color))
                    helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = if (selectedPosition == helper.layoutPosition) View.VISIBLE else View.GONE
                }
                1 -> {
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(item.resId)
                    helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = if (selectedPosition == helper.layoutPosition) View.VISIBLE else View.GONE
                }
                2 -> helper.itemView.findViewById<TextView>(R.id.tvColor).apply { text = StringCipher.decode("") }
                3 -> {
                    helper.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tvColor).apply {
                        text = StringCipher.decode("")
                        background = ContextCompat.getDrawable(this@BackgroundColorAdapter.context, R.drawable.bg_white_s1_black_c204)
                    }
                }
            }
        }
    }

    // MARK: - Public Methods
    fun getAspectRatio(): Size = aspectRatio

    /**
     * Accepts any Size; updateAspectRatio is the variant that ignores null.
     */
    fun setAspectRatio(ratio: Size) {
        aspectRatio = ratio
    }

    fun setListeners(listener: ColorSelectListener) {
        colorListener = listener
    }

    fun updateAspectRatio(newAspectRatio: Size?) {
        newAspectRatio?.let {
            aspectRatio = it
        }
    }

    /**
     * Replaces the adapter data with colorChoices. initViews calls it once after setup.
     */
    fun reloadColors() {
        colorAdapter.setList(colorChoices)
    }

    /**
     * Any negative index clears the selection. Otherwise the index is used directly as adapter
     * position: 5 marks BackgroundColorChoose(5, 1), the third preset image, and an index past the
     * list end matches no row. Neither the listener nor tracking is called.
     */
    fun selectBackgroundColor(backgroundColor: EditConfig.BackgroundColor) {
        val index = backgroundColor.backgroundColor.index
        if (index < 0) {
            // 取消选中状态
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        } else {
            // 选中状态
            colorAdapter.selectedPosition = index
            colorAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Fired only from row taps, never from selectBackgroundColor.
     */
    interface ColorSelectListener {
        fun onColorSelected(color: BackgroundColorChoose)
    }
}
