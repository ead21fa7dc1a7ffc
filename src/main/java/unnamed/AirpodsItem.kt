package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** One entry of the AirPods style list: the backend's widget and the local style it maps to. */
class AirpodsItem(val info: WidgetInfoBean, val style: AirpodsStyleEnum)
