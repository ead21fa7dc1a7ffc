/*
 * Sets up the edit preview of the 2x2 picture widget by showing a background image chosen from the
 * host's widget code. It offers no editable options.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * Edit preview of the 2x2 picture widget; the background image is chosen by the widget code.
 *
 */

class RemoteTempleConfigWidget(widgetInfo: WidgetInfo) : WidgetHolder(widgetInfo) {


    override fun getWidgetCode(): String = StringCipher.decrypt("")

    override fun getEditConfigs(): List<EditConfig> = listOf()

    override fun initWidget(activity: Context) {
        // Default image when the code matches none of the seven branches.
        var ofX85 = R.mipmap.of_x85
        // Chooses by configHost.widgetCode, not by the decrypted code that getWidgetCode returns.
        when (configHost.widgetCode) {
            WidgetType.Creativity_Spell_Rich_22.code -> {
                ofX85 = R.mipmap.of_x45
            }

            WidgetType.Creativity_Spell_Taohua_22.code -> {
                ofX85 = R.mipmap.of_x33
            }

            WidgetType.Creativity_Spell_Pingan_22.code -> {
                ofX85 = R.mipmap.of_xaa
            }

            WidgetType.Creativity_Spell_Haoyun_22.code -> {
                ofX85 = R.mipmap.of_xli
            }

            WidgetType.Picture_Christmas_Cake_22.code -> {
                ofX85 = R.mipmap.ofgl85
            }

            WidgetType.Picture_Christmas_Atmosphere_22.code -> {
                ofX85 = R.mipmap.ofglqr
            }

            WidgetType.Picture_Christmas_Tree_22.code -> {
                ofX85 = R.mipmap.ofgl5x
            }
        }
        requireRootView().findViewById<ImageView>(R.id.bg).setImageResource(ofX85)
    }

    /**
     * Ignores the name, so every name maps to the same layout.
     */
    override fun getLayoutResIdForName(name: String): Int {
        return R.layout.layout_widget_custom_remote_temple_22
    }
}
