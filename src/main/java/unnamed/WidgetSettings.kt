package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A widget on the desktop (Room row): the launcher's app widget id [widgetId], the saved widget
 * ([WidgetInfo.id]) it shows, and when it was placed.
 */
@Entity
class WidgetSettings(
    @PrimaryKey var widgetId: Int = 0,
    var widgetInfoId: Int = 0,
    var addTime: Long = 0,
) {
    val id: Int get() = widgetId
    val timestamp: Long get() = addTime

    /** The app widget id a renderer draws into. */
    val config: Int get() = widgetId
}
