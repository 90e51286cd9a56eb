/*
 * Provides the concrete SunDatabase that Room opens. It creates both DAO implementations lazily,
 * describes the version 2 schema, and checks the file on disk against that description. For a new
 * file Room runs createAllTables. For an older version it runs onPreMigrate, the registered
 * migrations and then onValidateSchema. onOpen starts change tracking. The invalidation tracker,
 * clearAllTables and the schema all name the same two tables, so adding a table means updating
 * each of these places.
 */
package com.BelraRix.gpsutils.beldedex.data.local.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import storage.DailySunExposureDao
import storage.SessionDao

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class SunDatabase_Impl : SunDatabase() {
  /**
   * Lazy, so each DAO is built once per database instance and only when its accessor is first
   * called.
   */
  private val _sessionDao: Lazy<BeldeDexSessionDao_Impl> = lazy {
    BeldeDexSessionDao_Impl(this)
  }

  private val _dailyBeldeDexDao: Lazy<DailyBeldeDexDao_Impl> = lazy {
    DailyBeldeDexDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 2 is the schema version, so files at version 1 are upgraded by MIGRATION_1_2. The first hash
    // string is the same one written to room_master_table below; Room checks the stored value when
    // it opens the file.
    val _openCallback: RoomOpenDelegate = object : RoomOpenDelegate(2, "521543da6c308f38c63a5b122772bbdc", "1aa7faeef4f64c17aef92bb174df6ced") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Creates the version 2 tables directly, so a fresh install never runs a migration; IF NOT
        // EXISTS leaves an existing table untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sun_exposure_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `durationSeconds` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `uvIndex` REAL, `outdoorConfidence` REAL NOT NULL, `activityType` TEXT NOT NULL, `vehicleDetected` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_sun_exposure` (`date` TEXT NOT NULL, `outdoorMinutes` INTEGER NOT NULL, `outdoorSeconds` INTEGER NOT NULL, `uvWeightedExposure` REAL NOT NULL, `sessionCount` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash, and OR REPLACE keeps exactly one such row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '521543da6c308f38c63a5b122772bbdc')")
      }

      // Drops only the two app tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `sun_exposure_sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_sun_exposure`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts tracking writes to the observed tables each time the database is opened.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before any migration runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsBeldeDexSessions: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        // The Column arguments are name, type affinity, NOT NULL flag, primary key position (1 for
        // id, 0 for every other column), default value and origin. Validation compares each one
        // with what SQLite reports.
        _columnsBeldeDexSessions.put("id", Column("id", "INTEGER", true, 1, null, 1))
        _columnsBeldeDexSessions.put("startTime", Column("startTime", "INTEGER", true, 0, null, 1))
        _columnsBeldeDexSessions.put("endTime", Column("endTime", "INTEGER", false, 0, null, 1))
        _columnsBeldeDexSessions.put("durationSeconds", Column("durationSeconds", "INTEGER", true, 0, null, 1))
        _columnsBeldeDexSessions.put("latitude", Column("latitude", "REAL", false, 0, null, 1))
        _columnsBeldeDexSessions.put("longitude", Column("longitude", "REAL", false, 0, null, 1))
        _columnsBeldeDexSessions.put("uvIndex", Column("uvIndex", "REAL", false, 0, null, 1))
        _columnsBeldeDexSessions.put("outdoorConfidence", Column("outdoorConfidence", "REAL", true, 0, null, 1))
        _columnsBeldeDexSessions.put("activityType", Column("activityType", "TEXT", true, 0, null, 1))
        _columnsBeldeDexSessions.put("vehicleDetected", Column("vehicleDetected", "INTEGER", true, 0, null, 1))
        _columnsBeldeDexSessions.put("createdAt", Column("createdAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysBeldeDexSessions: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _indicesBeldeDexSessions: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _infoBeldeDexSessions: TableInfo = TableInfo("sun_exposure_sessions", _columnsBeldeDexSessions, _foreignKeysBeldeDexSessions, _indicesBeldeDexSessions)
        // Reads the live table's columns, foreign keys and indices, so the comparison reflects the
        // file after any migrations have run.
        val _existingBeldeDexSessions: TableInfo = TableInfo.read(connection, "sun_exposure_sessions")
        // Any difference fails the open and reports the expected and found descriptions. For
        // example, if a migration had made durationSeconds nullable, its NOT NULL flag would
        // differ and this branch would return.
        if (!_infoBeldeDexSessions.equals(_existingBeldeDexSessions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sun_exposure_sessions(com.BelraRix.gpsutils.beldedex.data.local.room.BeldeDexSessionEntity).
              | Expected:
              |""".trimMargin() + _infoBeldeDexSessions + """
              |
              | Found:
              |""".trimMargin() + _existingBeldeDexSessions)
        }
        val _columnsDailyBeldeDex: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsDailyBeldeDex.put("date", Column("date", "TEXT", true, 1, null, 1))
        _columnsDailyBeldeDex.put("outdoorMinutes", Column("outdoorMinutes", "INTEGER", true, 0, null, 1))
        // Expected as a NOT NULL integer, matching the type and flag of the column that
        // MIGRATION_1_2 adds.
        _columnsDailyBeldeDex.put("outdoorSeconds", Column("outdoorSeconds", "INTEGER", true, 0, null, 1))
        _columnsDailyBeldeDex.put("uvWeightedExposure", Column("uvWeightedExposure", "REAL", true, 0, null, 1))
        _columnsDailyBeldeDex.put("sessionCount", Column("sessionCount", "INTEGER", true, 0, null, 1))
        _columnsDailyBeldeDex.put("lastUpdated", Column("lastUpdated", "INTEGER", true, 0, null, 1))
        val _foreignKeysDailyBeldeDex: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _indicesDailyBeldeDex: MutableSet<Nothing> = mutableSetOf<Nothing>()
        val _infoDailyBeldeDex: TableInfo = TableInfo("daily_sun_exposure", _columnsDailyBeldeDex, _foreignKeysDailyBeldeDex, _indicesDailyBeldeDex)
        val _existingDailyBeldeDex: TableInfo = TableInfo.read(connection, "daily_sun_exposure")
        if (!_infoDailyBeldeDex.equals(_existingDailyBeldeDex)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |daily_sun_exposure(com.BelraRix.gpsutils.beldedex.data.local.room.DailySunExposureEntity).
              | Expected:
              |""".trimMargin() + _infoDailyBeldeDex + """
              |
              | Found:
              |""".trimMargin() + _existingDailyBeldeDex)
        }
        // Reached only when both tables match, so Room can finish opening the database.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openCallback
  }

  /**
   * The two empty maps mean there are no shadow tables or views; observers can watch only the two
   * named tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf<String, String>(), mutableMapOf<String, MutableSet<String>>(), "sun_exposure_sessions", "daily_sun_exposure")

  public override fun clearAllTables() {
    // false because neither table declares foreign keys, which matches the empty foreign key sets
    // checked above.
    super.performClear(false, "sun_exposure_sessions", "daily_sun_exposure")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No automatic migrations are declared; upgrades rely on the migrations added in SunDatabase.
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // Maps each DAO interface to the converter classes its implementation reports; the daily DAO
    // reports an empty list.
    _typeConvertersMap.put(SessionDao::class, BeldeDexSessionDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(DailySunExposureDao::class, DailyBeldeDexDao_Impl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Both accessors return the same lazily built DAO object on every call.
   */
  public override fun beldeDexSessionDao(): SessionDao = _sessionDao.value

  public override fun dailyBeldeDexDao(): DailySunExposureDao = _dailyBeldeDexDao.value
}
