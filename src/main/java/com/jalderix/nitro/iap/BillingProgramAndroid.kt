/*
 * Billing programs, each paired with a fixed Int code in value; read value, not ordinal, for the
 * code.
 */
package com.jalderix.nitro.iap

import androidx.annotation.Keep
import annotations.NativeKeep

/** Billing program (Android). */
@Keep
@NativeKeep
enum class BillingProgramAndroid(
  @Keep
  @NativeKeep
  val value: Int
) {
  /** Unspecified billing program. */
  UNSPECIFIED(0),

  /** User choice billing. */
  USER_CHOICE_BILLING(1),

  /** External content links. */
  EXTERNAL_CONTENT_LINK(2),

  /** External offers. */
  EXTERNAL_OFFER(3),

  /** External payments. */
  EXTERNAL_PAYMENTS(4);

  /**
   * An empty companion that companion extension members can attach to.
   */
  companion object
}
