/*
 * Reads and writes per-day sun exposure rows in the daily_sun_exposure table through Room. The
 * constructor builds one insert adapter that binds an entity's six fields to an INSERT OR REPLACE
 * statement. upsert runs that adapter inside a write transaction. getByDate runs a read-only
 * query, maps at most one row back to an entity and closes the statement on every path.
 */
package com.BelraRix.gpsutils.beldedex.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import storage.DailySunExposureDao
import storage.DailySunExposureEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class DailyBeldeDexDao_Impl(
  __db: RoomDatabase,
) : DailySunExposureDao {
  private val __db: RoomDatabase

  /**
   * Because date is the table's primary key, inserting an entity whose date already exists
   * replaces that row instead of failing or adding a second one.
   */
  private val __insertAdapterOfDailyBeldeDexEntity: EntityInsertAdapter<DailySunExposureEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfDailyBeldeDexEntity = object : EntityInsertAdapter<DailySunExposureEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `daily_sun_exposure` (`date`,`outdoorMinutes`,`outdoorSeconds`,`uvWeightedExposure`,`sessionCount`,`lastUpdated`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DailySunExposureEntity) {
        // Placeholders are 1-based and follow the column order of the query, so a new column needs
        // both a new placeholder and a bind at the matching index.
        statement.bindText(1, entity.date)
        statement.bindLong(2, entity.outdoorMinutes.toLong())
        statement.bindLong(3, entity.outdoorSeconds)
        statement.bindDouble(4, entity.uvWeightedExposure)
        statement.bindLong(5, entity.sessionCount.toLong())
        statement.bindLong(6, entity.lastUpdated)
      }
    }
  }

  public override suspend fun getByDate(date: String): DailySunExposureEntity? {
    val _sql: String = "SELECT * FROM daily_sun_exposure WHERE date = ? LIMIT 1"
    // The flags request a read-only connection and no transaction around this single SELECT.
    return performSuspending(__db, true, false) {
      _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, date)
          // Indexes are looked up by name because the query selects every column with *, so the
          // mapping does not depend on column order; a missing column throws instead of reading
          // the wrong one.
          val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
          val _cursorIndexOfOutdoorMinutes: Int = getColumnIndexOrThrow(_stmt, "outdoorMinutes")
          val _cursorIndexOfOutdoorSeconds: Int = getColumnIndexOrThrow(_stmt, "outdoorSeconds")
          val _cursorIndexOfUvWeightedExposure: Int = getColumnIndexOrThrow(_stmt, "uvWeightedExposure")
          val _cursorIndexOfSessionCount: Int = getColumnIndexOrThrow(_stmt, "sessionCount")
          val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
          val _result: DailySunExposureEntity?
          if (_stmt.step()) {
            val _tmpDate: String
            _tmpDate = _stmt.getText(_cursorIndexOfDate)
            val _tmpOutdoorMinutes: Int
            // Integer columns arrive as Long; toInt keeps only the low 32 bits, so a stored value
            // beyond Int range would come back changed.
            _tmpOutdoorMinutes = _stmt.getLong(_cursorIndexOfOutdoorMinutes).toInt()
            val _tmpOutdoorSeconds: Long
            _tmpOutdoorSeconds = _stmt.getLong(_cursorIndexOfOutdoorSeconds)
            val _tmpUvWeightedExposure: Double
            _tmpUvWeightedExposure = _stmt.getDouble(_cursorIndexOfUvWeightedExposure)
            val _tmpSessionCount: Int
            _tmpSessionCount = _stmt.getLong(_cursorIndexOfSessionCount).toInt()
            val _tmpLastUpdated: Long
            _tmpLastUpdated = _stmt.getLong(_cursorIndexOfLastUpdated)
            _result = DailySunExposureEntity(_tmpDate, _tmpOutdoorMinutes, _tmpOutdoorSeconds, _tmpUvWeightedExposure, _tmpSessionCount, _tmpLastUpdated)
          } else {
            _result = null
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
    }
  }

  /**
   * This is a write inside a transaction, so a failing insert leaves the table as it was.
   */
  public override suspend fun upsert(entity: DailySunExposureEntity): Unit = performSuspending(__db, false, true) {
      _connection ->
        __insertAdapterOfDailyBeldeDexEntity.insert(_connection, entity)
        return@performSuspending Unit
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
