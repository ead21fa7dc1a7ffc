/*
 * Room generates the abstract queries. The concrete methods at the end only delegate to them under
 * other names, and queryByCode and queryByName copy the results into mutable lists.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/** The widgets saved to "My widgets" ([WidgetInfo]); [ItemDaoImpl] implements it. */
@Dao
abstract class ItemDao {
    /** The saved widgets whose widget code is one of [ids]. */
    abstract fun findByIds(ids: List<String>): List<WidgetInfo>
    abstract fun findAllByKey(key: String): List<WidgetInfo>
    abstract fun findById(id: Int): WidgetInfo?
    abstract fun updateNameById(id: Int, name: String)
    abstract fun findItemById(id: Int): WidgetInfo?
    abstract fun deleteById(id: Int)
    abstract fun findFirstByKey(key: String): WidgetInfo?
    abstract fun findAll(): List<WidgetInfo>

    /**
     * Returns the number of rows that were updated.
     */
    @Update
    abstract fun updateAll(vararg items: WidgetInfo): Int

    /**
     * With REPLACE, inserting a row that conflicts with an existing one replaces that row; the
     * return value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: WidgetInfo): Long
    abstract fun findAllByCategory(categroy: String): List<WidgetInfo>

    fun getInfo(id: Int): WidgetInfo? = findById(id)
    fun queryById(id: Int): WidgetInfo? = findItemById(id)
    fun getInfosByTypes(types: List<String>): List<WidgetInfo> = findByIds(types)
    fun queryByCode(code: String): MutableList<WidgetInfo> = findAllByKey(code).toMutableList()
    fun queryByName(sizeCode: String): MutableList<WidgetInfo> = findAllByCategory(sizeCode).toMutableList()
    /**
     * Matches only on info.code through findFirstByKey, so the widget it returns may be a
     * different saved row with the same code.
     */
    fun findByInfo(info: WidgetInfo): WidgetInfo? = findFirstByKey(info.code)
}
