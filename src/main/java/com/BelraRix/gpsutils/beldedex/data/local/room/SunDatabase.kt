package com.BelraRix.gpsutils.beldedex.data.local.room

import E1.p_2
import E1.w_2

import storage.DailySunExposureDao
import storage.SessionDao

import M1.c_2

import android.content.Context

abstract class SunDatabase : w_2() {
    abstract fun beldeDexSessionDao(): SessionDao
    abstract fun dailyBeldeDexDao(): DailySunExposureDao

    companion object {
        @Volatile
        private var INSTANCE: SunDatabase? = null

        /**
         * Adds outdoorSeconds to version 1 files. DEFAULT 0 lets the NOT NULL column be added to
         * existing rows, which all read back as 0.
         */
        val MIGRATION_1_2 = object : H1.b_2(1, 2) {
            override fun b(db: c_2) {
                db.B("ALTER TABLE daily_sun_exposure ADD COLUMN outdoorSeconds INTEGER NOT NULL DEFAULT 0")
            }
        }

        fun getDatabase(context: Context): SunDatabase {
            // Double-checked locking. @Volatile makes the unlocked read safe, and the second check
            // stops two racing threads from each building an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // Uses the application context so the long-lived singleton holds no Activity.
                    val appContext = context.applicationContext
                    val instance = p_2.a(
                        appContext,
                        SunDatabase::class.java,
                        "sun_exposure.db"
                    )
                        .b(MIGRATION_1_2)
                        .d()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
