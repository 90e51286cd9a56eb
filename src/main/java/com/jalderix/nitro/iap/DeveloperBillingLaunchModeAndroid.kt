package com.jalderix.nitro.iap

import androidx.annotation.Keep
import annotations.NativeKeep

/** Developer billing launch mode (Android). */
@Keep
@NativeKeep
enum class DeveloperBillingLaunchModeAndroid(
  @Keep
  @NativeKeep
  val value: Int
) {
  /** Unspecified launch mode. */
  UNSPECIFIED(0),

  /** Launch the link in an external browser or app. */
  LAUNCH_IN_EXTERNAL_BROWSER_OR_APP(1),

  /** Caller will launch the link itself. */
  CALLER_WILL_LAUNCH_LINK(2);

  /**
   * Each constant's value is given explicitly, so reordering the constants does not change any
   * value.
   */
  companion object
}
