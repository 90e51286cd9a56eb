package app.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int,
) {
    /**
     * Only a SupportSQLiteConnection is unwrapped to the SupportSQLiteDatabase overload. Any other type throws unless this
     * is overridden.
     */
    open fun migrate(connection: SQLiteConnection) {
        when (connection) {
            is SupportSQLiteConnection -> migrate(connection.db)
            else -> throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding " +
                    "the migrate(SQLiteConnection) function."
            )
        }
    }

    abstract fun migrate(database: SupportSQLiteDatabase)
}
