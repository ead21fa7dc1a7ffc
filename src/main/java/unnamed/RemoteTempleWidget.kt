/*
 * Renders the 2x2 picture widget. It picks a background image by widget code, draws an offscreen
 * copy of the layout into a rounded bitmap, and sends that bitmap with a click intent to the home
 * screen.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

/**
 * 2x2 picture widget; the background image is chosen by the widget code.
 *
 */

class RemoteTempleWidget(
    widgetId: Int,
    widgetInfo: WidgetInfo
) : WidgetRenderer2(widgetId, widgetInfo ,false) {


    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, setting: WidgetSettings, widgetInfo: WidgetInfo) {
        // Same code-to-image mapping as the edit preview, so codes outside the seven listed keep
        // the default image.
        var ofX85 = R.mipmap.of_x85
        when (widgetInfo.widgetCode) {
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
        // Inflated without a parent only to be drawn into a bitmap. The same layout backs the
        // RemoteViews that receive it.
        val v = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        v.findViewById<ImageView>(R.id.bg).setImageResource(ofX85)
        val rv = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        rv.setImageViewBitmap(
            R.id.bg, WidgetHelper
                .createRoundedViewBitmap(v, widgetInfo)
        )
        //百变小组件点击事件
        rv.setOnClickPendingIntent(
            R.id.rootView, createPendingIntent(
                context,
                widgetId
            )
        )
        // Uses the manager passed into onRefresh rather than fetching one, together with this
        // instance's widgetId.
        appWidgetManager.updateAppWidget(widgetId, rv)

    }

}
