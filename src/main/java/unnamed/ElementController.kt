package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * The element picker under a magic preview: a row of the wallpaper's elements; choosing one makes it the element
 * the renderer on [glSurfaceView] draws under the finger.
 */
class ElementController(
    private val root: View,
    private val elements: ArrayList<ElementBean>,
    private val glSurfaceView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    fun init() {
        val list = root.findViewById<RecyclerView>(R.id.rcvMagicElement) ?: return
        list.layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            val name = elements.getOrNull(position)?.materialNo
            if (name.isNullOrEmpty() || position == adapter.getSelectedPosition()) return@setOnItemClickListener
            adapter.setSelectedPosition(position)
            WallpaperPathStore.setLockName(name)
            glSurfaceView.requestRender()
        }
    }
}
