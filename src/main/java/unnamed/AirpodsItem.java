package unnamed;

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean;
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum;

/** One entry of the AirPods style list: the backend's widget and the local style it maps to. */
public class AirpodsItem {
    private final WidgetInfoBean widgetInfo;
    private final AirpodsStyleEnum styleEnum;

    public AirpodsItem(WidgetInfoBean widgetInfo, AirpodsStyleEnum styleEnum) {
        this.widgetInfo = widgetInfo;
        this.styleEnum = styleEnum;
    }

    public WidgetInfoBean getWidgetInfo() { return widgetInfo; }

    public AirpodsStyleEnum getStyleEnum() { return styleEnum; }
}
