package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject

/** Builds the gravity renderer's setup from an unpacked package: its layer files in order and their depths. */
object RendererFactory {

    fun createRenderer(renderObject: RenderObject, theme: ThemesListObject): RendererSetup.RenderConfig {
        val layers = theme.folder.listFiles { file -> file.isFile && file.name.startsWith(GravityPackageLoader.LAYER_PREFIX) }
            ?.sortedBy { it.name.removePrefix(GravityPackageLoader.LAYER_PREFIX).substringBefore('.').toIntOrNull() ?: 0 }
            .orEmpty()
        val gyro = renderObject.gyro ?: floatArrayOf(0.4f, 0.2f, 0.05f)
        // the back layer moves least, the front one most
        val depths = FloatArray(layers.size) { i ->
            val step = if (layers.size <= 1) 1f else i / (layers.size - 1f)
            gyro.last() + (gyro.first() - gyro.last()) * step
        }
        return RendererSetup.RenderConfig(layers, depths)
    }
}
