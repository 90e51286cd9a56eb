package com.BelraRix.gpsutils.beldedex.data.local.room

import E1.g_2

import storage.DailySunExposureDao
import storage.DailySunExposureEntity

import J1.j_2

import L1.d_2

/**
 * Reads and writes the single daily_sun_exposure row for a date string.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class DailyBeldeDexDao_Impl(
  __db: E1.w_2,
) : DailySunExposureDao {
  private val __db: E1.w_2

  private val __insertAdapterOfDailyBeldeDexEntity: g_2<DailySunExposureEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfDailyBeldeDexEntity = object : E1.g_2<DailySunExposureEntity>() {
      // Since date is the primary key, this replaces the whole row for that date. Callers must
      // pass full totals, not increments.
      protected override fun b(): String = "INSERT OR REPLACE INTO `daily_sun_exposure` (`date`,`outdoorMinutes`,`outdoorSeconds`,`uvWeightedExposure`,`sessionCount`,`lastUpdated`) VALUES (?,?,?,?,?,?)"

      protected override fun a(statement: L1.d_2, entity: DailySunExposureEntity) {
        statement.b0(1, entity.date)
        // Int fields are bound as Long. On read, toInt keeps only the low 32 bits of anything
        // beyond the Int range.
        statement.h(2, entity.outdoorMinutes.toLong())
        statement.h(3, entity.outdoorSeconds)
        statement.e(4, entity.uvWeightedExposure)
        statement.h(5, entity.sessionCount.toLong())
        statement.h(6, entity.lastUpdated)
      }
    }
  }

  public override suspend fun getByDate(date: String): DailySunExposureEntity? {
    // At most one row can match the key. When none does, null is returned.
    val _sql: String = "SELECT * FROM daily_sun_exposure WHERE date = ? LIMIT 1"
    return J1.b_2.e(__db, true, false) {
      _connection ->
        val _stmt: d_2 = _connection.s1(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.b0(_argIndex, date)
          val _cursorIndexOfDate: Int = j_2.c(_stmt, "date")
          val _cursorIndexOfOutdoorMinutes: Int = j_2.c(_stmt, "outdoorMinutes")
          val _cursorIndexOfOutdoorSeconds: Int = j_2.c(_stmt, "outdoorSeconds")
          val _cursorIndexOfUvWeightedExposure: Int = j_2.c(_stmt, "uvWeightedExposure")
          val _cursorIndexOfSessionCount: Int = j_2.c(_stmt, "sessionCount")
          val _cursorIndexOfLastUpdated: Int = j_2.c(_stmt, "lastUpdated")
          val _result: DailySunExposureEntity?
          if (_stmt.k1()) {
            val _tmpDate: String
            _tmpDate = _stmt.C0(_cursorIndexOfDate)
            val _tmpOutdoorMinutes: Int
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
          return@e _result
        } finally {
          _stmt.close()
        }
    }
  }

  public override suspend fun upsert(entity: DailySunExposureEntity): Unit = J1.b_2.e(__db, false, true) {
      _connection ->
        __insertAdapterOfDailyBeldeDexEntity.c(_connection, entity)
        return@e Unit
  }

  public companion object {
    public fun getRequiredConverters(): List<Any> = emptyList()
  }
}
