package com.BelraRix.gpsutils.beldedex.data.local.room

import E1.C_2

import J1.o_2
import J1.o_2.a_2

import androidx.room.InvalidationTracker

import storage.DailySunExposureDao
import storage.SessionDao

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class SunDatabase_Impl : SunDatabase() {
  /**
   * Each DAO is created once per database instance, on first use. Later calls return the same
   * object.
   */
  private val _sessionDao: Lazy<BeldeDexSessionDao_Impl> = lazy {
    BeldeDexSessionDao_Impl(this)
  }

  private val _dailyBeldeDexDao: Lazy<DailyBeldeDexDao_Impl> = lazy {
    DailyBeldeDexDao_Impl(this)
  }

  protected override fun o(): C_2 {
    // The first hash here must equal the one written into room_master_table below. Change both
    // together when the schema changes.
    val _openCallback: C_2 = object : C_2(2, "521543da6c308f38c63a5b122772bbdc", "1aeac8c20e7cf89784674fc03267b4ca") {
      public override fun a(connection: L1.b_2) {
        // These columns must match the expected map in j exactly, or the check there fails.
        L1.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `sun_exposure_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `durationSeconds` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `uvIndex` REAL, `outdoorConfidence` REAL NOT NULL, `activityType` TEXT NOT NULL, `vehicleDetected` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // date is the primary key, so there is one row per date. The DAO's INSERT OR REPLACE
        // overwrites that row.
        L1.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `daily_sun_exposure` (`date` TEXT NOT NULL, `outdoorMinutes` INTEGER NOT NULL, `outdoorSeconds` INTEGER NOT NULL, `uvWeightedExposure` REAL NOT NULL, `sessionCount` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        L1.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Fixed id 42 with OR REPLACE keeps the table to a single row holding the current hash.
        L1.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '521543da6c308f38c63a5b122772bbdc')")
      }

      public override fun b(connection: L1.b_2) {
        // Only the two entity tables are dropped. room_master_table is left in place.
        L1.a_2.a(connection, "DROP TABLE IF EXISTS `sun_exposure_sessions`")
        L1.a_2.a(connection, "DROP TABLE IF EXISTS `daily_sun_exposure`")
      }

      public override fun f(connection: L1.b_2) {
      }

      public override fun g(connection: L1.b_2) {
        L(connection)
      }

      public override fun h(connection: L1.b_2) {
      }

      public override fun i(connection: L1.b_2) {
        J1.b_2.a(connection)
      }

      public override fun j(connection: L1.b_2): C_2.a_2 {
        // This is the expected layout. The true flag matches NOT NULL in the CREATE statement, and
        // 1 marks the primary-key column (id here, date below).
        val _columnsBeldeDexSessions: MutableMap<String, o_2.a_2> = LinkedHashMap<String, a_2>()
        _columnsBeldeDexSessions.put("id", a_2("id", "INTEGER", true, 1, null, 1))
        _columnsBeldeDexSessions.put("startTime", a_2("startTime", "INTEGER", true, 0, null, 1))
        _columnsBeldeDexSessions.put("endTime", a_2("endTime", "INTEGER", false, 0, null, 1))
        _columnsBeldeDexSessions.put("durationSeconds", a_2("durationSeconds", "INTEGER", true, 0, null, 1))
        _columnsBeldeDexSessions.put("latitude", a_2("latitude", "REAL", false, 0, null, 1))
        _columnsBeldeDexSessions.put("longitude", a_2("longitude", "REAL", false, 0, null, 1))
        _columnsBeldeDexSessions.put("uvIndex", a_2("uvIndex", "REAL", false, 0, null, 1))
        _columnsBeldeDexSessions.put("outdoorConfidence", a_2("outdoorConfidence", "REAL", true, 0, null, 1))
        _columnsBeldeDexSessions.put("activityType", a_2("activityType", "TEXT", true, 0, null, 1))
        _columnsBeldeDexSessions.put("vehicleDetected", a_2("vehicleDetected", "INTEGER", true, 0, null, 1))
        _columnsBeldeDexSessions.put("createdAt", a_2("createdAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysBeldeDexSessions: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _indicesBeldeDexSessions: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _infoBeldeDexSessions: o_2 = o_2("sun_exposure_sessions", _columnsBeldeDexSessions, _foreignKeysBeldeDexSessions, _indicesBeldeDexSessions)
        val _existingBeldeDexSessions: o_2 = o_2.e.a(connection, "sun_exposure_sessions")
        // The check stops at the first mismatch. When this table differs, daily_sun_exposure is
        // not checked and the result carries both descriptions.
        if (!_infoBeldeDexSessions.equals(_existingBeldeDexSessions)) {
          return C_2.a_2(false, """
              |sun_exposure_sessions(com.BelraRix.gpsutils.beldedex.data.local.room.BeldeDexSessionEntity).
              | Expected:
              |""".trimMargin() + _infoBeldeDexSessions + """
              |
              | Found:
              |""".trimMargin() + _existingBeldeDexSessions)
        }
        val _columnsDailyBeldeDex: MutableMap<String, o_2.a_2> = LinkedHashMap<String, a_2>()
        _columnsDailyBeldeDex.put("date", a_2("date", "TEXT", true, 1, null, 1))
        _columnsDailyBeldeDex.put("outdoorMinutes", a_2("outdoorMinutes", "INTEGER", true, 0, null, 1))
        // Must stay NOT NULL to match the column added by MIGRATION_1_2.
        _columnsDailyBeldeDex.put("outdoorSeconds", a_2("outdoorSeconds", "INTEGER", true, 0, null, 1))
        _columnsDailyBeldeDex.put("uvWeightedExposure", a_2("uvWeightedExposure", "REAL", true, 0, null, 1))
        _columnsDailyBeldeDex.put("sessionCount", a_2("sessionCount", "INTEGER", true, 0, null, 1))
        _columnsDailyBeldeDex.put("lastUpdated", a_2("lastUpdated", "INTEGER", true, 0, null, 1))
        val _foreignKeysDailyBeldeDex: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _indicesDailyBeldeDex: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _infoDailyBeldeDex: o_2 = o_2("daily_sun_exposure", _columnsDailyBeldeDex, _foreignKeysDailyBeldeDex, _indicesDailyBeldeDex)
        val _existingDailyBeldeDex: o_2 = o_2.e.a(connection, "daily_sun_exposure")
        if (!_infoDailyBeldeDex.equals(_existingDailyBeldeDex)) {
          return C_2.a_2(false, """
              |daily_sun_exposure(com.BelraRix.gpsutils.beldedex.data.local.room.DailySunExposureEntity).
              | Expected:
              |""".trimMargin() + _infoDailyBeldeDex + """
              |
              | Found:
              |""".trimMargin() + _existingDailyBeldeDex)
        }
        return C_2.a_2(true, null)
      }
    }
    return _openCallback
  }

  /**
   * Both tables are listed so writes to either one notify observers.
   */
  protected override fun n(): InvalidationTracker = InvalidationTracker(this, mutableMapOf<String, String>(), mutableMapOf<String, MutableSet<String>>(), "sun_exposure_sessions", "daily_sun_exposure")

  /**
   * Returns an empty list, so no step runs automatically. Moving from 1 to 2 relies on
   * MIGRATION_1_2 in SunDatabase.
   */
  public override fun k(autoMigrationSpecs: Map<Class<out Any>, Any>): List<H1.b_2> {
    val _autoMigrations: MutableList<H1.b_2> = mutableListOf<H1.b_2>()
    return _autoMigrations
  }

  public override fun x(): Set<Any> {
    val _autoMigrationSpecsSet: MutableSet<Any> = mutableSetOf<Any>()
    return _autoMigrationSpecsSet
  }

  /**
   * Both converter lists are empty because neither DAO declares converters.
   */
  protected override fun z(): Map<KClass<out Any>, List<Any>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<Any>> = mutableMapOf<KClass<*>, List<Any>>()
    _typeConvertersMap.put(SessionDao::class, BeldeDexSessionDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(DailySunExposureDao::class, DailyBeldeDexDao_Impl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun beldeDexSessionDao(): SessionDao = _sessionDao.value

  public override fun dailyBeldeDexDao(): DailySunExposureDao = _dailyBeldeDexDao.value
}
