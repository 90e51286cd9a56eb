/*
 * Room data-access code for sun-exposure sessions, run on a RoomDatabase passed in at
 * construction. insert adds a row through a prepared insert adapter and returns its id. save later
 * rewrites that row's times by id. getActive finds the newest row whose endTime is still NULL.
 * Writes run through performSuspending as writable transactions, and the read runs read-only
 * without one.
 */
package com.BelraRix.gpsutils.beldedex.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.beldedex.dao.ActiveSession

import kotlin.reflect.KClass

import storage.SessionDao

/**
 * Reads and writes sun_exposure_sessions rows. A session carries only its times, so a new row
 * gets fixed values for the other NOT NULL columns: a session the user tracks counts as outdoors
 * (confidence 1.0), with an unknown activity and no vehicle.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class BeldeDexSessionDao_Impl(
  __db: RoomDatabase,
) : SessionDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert, so the INSERT text is compiled by the adapter
   * rather than per call.
   */
  private val __insertAdapterOfActiveSession: EntityInsertAdapter<ActiveSession>

  init {
    this.__db = __db
    this.__insertAdapterOfActiveSession = object : EntityInsertAdapter<ActiveSession>() {
      // id is not listed, so SQLite assigns it; insertAndReturnId hands that value back to insert.
      protected override fun createQuery(): String = "INSERT INTO `sun_exposure_sessions` (`startTime`,`endTime`,`durationSeconds`,`outdoorConfidence`,`activityType`,`vehicleDetected`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ActiveSession) {
        statement.bindLong(1, entity.startedAt)
        val _tmpEndedAt: Long? = entity.endedAt
        // A null end time is stored as SQL NULL, which is what marks a session as still open for
        // getActive.
        if (_tmpEndedAt == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpEndedAt)
        }
        statement.bindLong(3, entity.elapsedSeconds)
        statement.bindDouble(4, 1.0)
        statement.bindText(5, "unknown")
        statement.bindLong(6, 0L)
        // createdAt is the wall-clock time of the insert, not a session time, and save never
        // changes it.
        statement.bindLong(7, System.currentTimeMillis())
      }
    }
  }

  /**
   * The flags are read-only false and in-transaction true.
   */
  public override suspend fun insert(session: ActiveSession): Long = performSuspending(__db, false, true) {
      _connection ->
        val _result: Long = __insertAdapterOfActiveSession.insertAndReturnId(_connection, session)
        return@performSuspending _result
  }

  public override suspend fun save(session: ActiveSession) {
    // Only the three time columns change; confidence, activity, vehicle and createdAt keep their
    // insert values. An id with no row matches nothing, and nothing is written.
    val _sql: String = "UPDATE sun_exposure_sessions SET startTime = ?, endTime = ?, durationSeconds = ? WHERE id = ?"
    return performSuspending(__db, false, true) {
      _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.bindLong(1, session.startedAt)
          val _tmpEndedAt: Long? = session.endedAt
          if (_tmpEndedAt == null) {
            _stmt.bindNull(2)
          } else {
            _stmt.bindLong(2, _tmpEndedAt)
          }
          _stmt.bindLong(3, session.elapsedSeconds)
          _stmt.bindLong(4, session.id)
          _stmt.step()
        } finally {
          // Closed in finally, so a failed bind or step still releases the statement.
          _stmt.close()
        }
    }
  }

  public override suspend fun getActive(): ActiveSession? {
    // If rows 3 and 5 are both open, ORDER BY id DESC LIMIT 1 returns row 5, the most recently
    // inserted one.
    val _sql: String = "SELECT id, startTime, durationSeconds FROM sun_exposure_sessions WHERE endTime IS NULL ORDER BY id DESC LIMIT 1"
    return performSuspending(__db, true, false) {
      _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Columns are found by name, and a missing column throws instead of reading the wrong
          // index.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _cursorIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
          val _cursorIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
          val _result: ActiveSession?
          if (_stmt.step()) {
            // endedAt is null because the WHERE clause only admits rows with a NULL endTime.
            _result = ActiveSession(
              id = _stmt.getLong(_cursorIndexOfId),
              startedAt = _stmt.getLong(_cursorIndexOfStartTime),
              endedAt = null,
              elapsedSeconds = _stmt.getLong(_cursorIndexOfDurationSeconds),
            )
          } else {
            // No open session gives null, not an exception.
            _result = null
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every bound value is a plain Long, Double or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
