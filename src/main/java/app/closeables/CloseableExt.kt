/*
 * Adds keyName to KeyProvider, returning whatever its key call returns.
 */
package app.closeables

import keys.KeyProvider

fun KeyProvider.keyName(): String? {
  return key()
}
