package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** What the custom-icon list asks its screen to do: take a changed item, or clear one back to empty. */
interface AdapterActionListener {
    fun onItemChanged(position: Int, bean: CustomizeQuickBean)

    fun onOriginalClear(position: Int)
}
