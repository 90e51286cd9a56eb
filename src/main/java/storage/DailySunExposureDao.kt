/*
 * Declares suspend reads and writes of the per-date totals; a date with no row reads back from
 * getByDate as null.
 */
package storage

/**
 * Daily sun-exposure totals (table daily_sun_exposure of SunDatabase), one row per date.
 */
interface DailySunExposureDao {

    suspend fun getByDate(date: String): DailySunExposureEntity?

    /** Inserts the row for its date, or replaces the one already there. */
    suspend fun upsert(entity: DailySunExposureEntity)
}
