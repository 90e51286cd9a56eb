package app.migration

import L1.b_2
import M1.c_2
import O1.a_2

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int,
) {
    /**
     * Only an a_2 connection is unwrapped to the c_2 overload. Any other type throws unless this
     * is overridden.
     */
    open fun migrate(connection: b_2) {
        when (connection) {
            is a_2 -> migrate(connection.a())
            else -> throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding " +
                    "the migrate(SQLiteConnection) function."
            )
        }
    }

    abstract fun migrate(database: c_2)
}
