package com.jalderix.nitro.iap

import androidx.annotation.Keep
import annotations.NativeKeep

/** Developer billing type (Android). */
@Keep
@NativeKeep
enum class DeveloperBillingTypeAndroid(
  @Keep
  @NativeKeep
  val value: Int
) {
  /** In-app billing. */
  IN_APP(0),

  /** Developer billing type unspecified. */
  DEVELOPER_BILLING_TYPE_UNSPECIFIED(1),

  /** External link. */
  EXTERNAL_LINK(2);

  /**
   * Unlike the launch mode enum, the unspecified value here is 1, and IN_APP holds 0.
   */
  companion object
}
