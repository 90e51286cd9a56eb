/*
 * Declares the Room database with its two DAOs and hands out one shared instance, built on first
 * call and upgraded from schema version 1 by a hand-written migration.
 */
package com.BelraRix.gpsutils.beldedex.data.local.room

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

import storage.DailySunExposureDao
import storage.SessionDao

import androidx.sqlite.db.SupportSQLiteDatabase

import android.content.Context

abstract class SunDatabase : RoomDatabase() {
    abstract fun beldeDexSessionDao(): SessionDao
    abstract fun dailyBeldeDexDao(): DailySunExposureDao

    companion object {
        @Volatile
        private var INSTANCE: SunDatabase? = null

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing version 1 rows get outdoorSeconds = 0, since SQLite can only add a NOT
                // NULL column that has a default.
                db.execSQL("ALTER TABLE daily_sun_exposure ADD COLUMN outdoorSeconds INTEGER NOT NULL DEFAULT 0")
            }
        }

        fun getDatabase(context: Context): SunDatabase {
            // The second check inside the lock stops two racing threads from each building a
            // database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // Using the application context means the singleton does not hold on to a
                    // caller's Activity.
                    val appContext = context.applicationContext
                    val instance = Room.databaseBuilder(
                        appContext,
                        SunDatabase::class.java,
                        "sun_exposure.db"
                    )
                        .addMigrations(MIGRATION_1_2)
                        .build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
