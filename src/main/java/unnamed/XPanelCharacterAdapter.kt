package unnamed

/** The battery characters (pill, panda, strange face, expression, milk-tea bear) on the home screen. */
class XPanelCharacterAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
