/*
 * Builds a prefixed log tag and two private helpers that return o's result on their argument for
 * a_2's a and b values.
 */
package app.work.constraints

import androidx.work.impl.utils.futures.c_2
import work.WorkLogger

val TAG: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")

private fun isNetworkConstrained(workInfo: c_2): Boolean {
  return workInfo.o(androidx.work.c_2.a_2.a())
}

private fun isBatteryConstrained(workInfo: c_2): Boolean {
  return workInfo.o(androidx.work.c_2.a_2.b())
}
