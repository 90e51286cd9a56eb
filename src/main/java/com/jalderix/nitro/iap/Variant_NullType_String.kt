package com.jalderix.nitro.iap

import androidx.annotation.Keep
import annotations.NativeKeep

/** A value that is either null (from JS) or a string. */
@Keep
@NativeKeep
sealed class Variant_NullType_String {
  /** The null value. */
  @Keep
  @NativeKeep
  object First : Variant_NullType_String()

  /** A string value. */
  @Keep
  @NativeKeep
  data class Second(
    @Keep
    @NativeKeep
    val value: String
  ) : Variant_NullType_String()
}
