package unnamed

/** The student calendar (the day's phrase with pinyin) on the home screen. */
class CalendarStudentAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
