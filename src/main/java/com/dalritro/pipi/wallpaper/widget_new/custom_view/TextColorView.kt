/*
 * Shows a horizontal row of text color swatches, highlights one of them, and passes the tapped
 * ColorBean to a listener. The constructor only posts setup. Setup inflates the layout, connects
 * the RecyclerView to ColorAdapter, binds the item click and fills the adapter from the fixed
 * colorList. A click or a selectColor call sets the adapter's selectedPosition and redraws every
 * row, so convert puts the check ring on just that row. Child views are found through
 * findCachedView, which keeps each found view in viewCache until clearViewCache is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.StringCipher

class TextColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnColorSelectedListener {
        fun onColorSelected(colorBean: ColorBean)
    }

    /**
     * Null until setListeners is called. Taps made before then still move the highlight and send
     * the tracking event, but no callback runs.
     */
    private var colorListener: OnColorSelectedListener? = null

    /**
     * Fixed palette that loadColors hands to the adapter. Each entry goes through Color.parseColor
     * during construction, which throws IllegalArgumentException for a string it cannot parse.
     * selectColor searches this list by color value, so when two entries share a color the first
     * one wins.
     */
    private val colorList = ArrayList<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringCipher.decode("")), true))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
        add(ColorBean(Color.parseColor(StringCipher.decode(""))))
    }

    /**
     * The view holds one listener, so a later call replaces the earlier one.
     */
    fun setListeners(listener: OnColorSelectedListener) {
        this.colorListener = listener
    }

    init {
        // Setup is posted instead of run here because colorAdapter and viewCache are declared
        // below this block and are still uninitialized while init runs. Until the posted task
        // runs, the adapter holds no rows.
        post { setup() }
    }


    private fun setup() {
        initView()
        bindClicks()
        loadColors()
    }

    val layoutHeight: Int
        get() {
            // getDimensionPixelOffset truncates the dimension to whole pixels. It only reads
            // resources, so it can be read before setup has run.
            return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
        }

    fun loadColors() {
        colorAdapter.setList(colorList)
    }

    /**
     * Maps a saved EditConfig.TextColor back onto the palette. A color that is not in colorList,
     * or one flagged disable, gives -1, which matches no row, so no ring shows. Otherwise the
     * found index is highlighted: a color equal to the third entry sets selectedPosition to 2.
     */
    fun selectColor(textColor: EditConfig.TextColor) {
        val index = colorList.indexOfFirst { it.color == textColor.textColor.color }
        if (index < 0 || textColor.textColor.disable) {
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.selectedPosition = index
            colorAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Created during construction, so selectColor and loadColors can update it even before the
     * posted setup attaches it to the RecyclerView.
     */
    private val colorAdapter = ColorAdapter()

    private fun initView() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        // Inflating with this as the root makes the layout's views children of this view, so the
        // later findViewById lookups can reach recyclerView.
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = colorAdapter
    }

    private fun bindClicks() {
        // The selection is updated and all rows are redrawn before tracking and the callback, so
        // the highlight moves even when no listener is set.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.selectedPosition = position
            colorAdapter.notifyDataSetChanged()
            // report the color click together with the current widget detail page
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    title = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                    source = WidgetDetailAct.currentState?.unlockWay ?: ""
                )
            )
            // Passes the bean at the tapped position in the adapter's data, which loadColors
            // filled from colorList.
            colorListener?.onColorSelected(colorAdapter.data[position])
        }
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {
        /**
         * The start value -1000 matches no layout position, so no row shows the ring until a click
         * or selectColor sets it.
         */
        var selectedPosition = -1000
        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The ring shows only on the selected row, and never on a disabled item, even when
            // that item is selected.
            if (selectedPosition != holder.layoutPosition || item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility =
                    GONE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility =
                    VISIBLE
            }
            // Disabled items show a fixed image instead of their own color.
            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundColor(item.color)
            }
        }
    }

    /**
     * Only views that were found are stored, so an id that is missing gets searched again on every
     * call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    // looks a child view up once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        var cachedView: View? = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    /**
     * After this, each findCachedView call searches the view hierarchy again and stores what it
     * finds.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
