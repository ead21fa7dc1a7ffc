package unnamed;

/** EventBus: a widget was saved to "My widgets" from the detail screen: its name and the widget code it came from. */
public final class WidgetSaveEvent {
    private final String widgetName;
    private final String widgetSource;

    public WidgetSaveEvent(String widgetName, String widgetSource) {
        this.widgetName = widgetName;
        this.widgetSource = widgetSource;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetSource() {
        return widgetSource;
    }
}
