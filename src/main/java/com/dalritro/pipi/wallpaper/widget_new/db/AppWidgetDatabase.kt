/*
 * Declares the Room database for WidgetInfo and WidgetSettings at schema version 1 and hands out
 * one process-wide instance, built on first access.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetDao
import unnamed.ItemDao
import unnamed.StringCipher
import unnamed.WidgetInfo
import unnamed.WidgetSettings

@Database(
    entities = [
        WidgetInfo::class,
        WidgetSettings::class

    ],
    version = 1, exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {
    abstract fun getWidgetDao(): AppWidgetDao
    abstract fun getConfigDao(): ItemDao

    companion object {

        val instance: AppWidgetDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                MainApplication.instance,
                AppWidgetDatabase::class.java,
                StringCipher.decode("")
            )
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }
    }
}
