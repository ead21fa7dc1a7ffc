/*
 * Reads and writes the stored desktop-widget settings. The abstract finders and writers are
 * supplied by the implementing DAO, and the functions at the end only forward to them under the
 * names callers use, while deleteByKey combines a lookup and a delete.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

/** The widgets on the desktop ([WidgetSettings]); [EntryDao] implements it. */
@Dao
abstract class AppWidgetDao {
    abstract fun findByIds(ids: List<Int>): List<WidgetSettings>
    abstract fun findAll(): List<WidgetSettings>
    abstract fun updateTimestamp(widgetId: Int, newTimestamp: Long)

    /**
     * REPLACE means inserting a widget id that is already stored overwrites that row instead of
     * failing; the Long is the written row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entry: WidgetSettings): Long

    @Delete
    abstract fun delete(entry: WidgetSettings)
    abstract fun findLiveById(widgetId: Int): LiveData<WidgetSettings?>

    /**
     * Returns how many of the given rows were updated, matched by primary key; rows not stored
     * count as zero.
     */
    @Update
    abstract fun updateAll(vararg obj: WidgetSettings): Int
    abstract fun findById(widgetId: Int): WidgetSettings?

    /** Removes the desktop widget [serverId], if it is stored. */
    @Transaction
    open fun deleteByKey(serverId: Int, url: String) {
        // Inside the transaction the lookup and delete act as one unit; an unknown id leaves the
        // table unchanged.
        findById(serverId)?.let { delete(it) }
    }

    fun getAll(): List<WidgetSettings> = findAll()
    fun getWidget(appWidgetId: Int): WidgetSettings? = findById(appWidgetId)
    fun observeWidget(appWidgetId: Int): LiveData<WidgetSettings?> = findLiveById(appWidgetId)
    fun getWidgetsByIds(ids: List<Int>): List<WidgetSettings> = findByIds(ids)
}
