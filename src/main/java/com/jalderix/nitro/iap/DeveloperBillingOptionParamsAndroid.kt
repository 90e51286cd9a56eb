/*
 * Holds the four values that make up an Android developer billing option, compares instances field
 * by field, and offers a static factory that builds an instance from those four values in
 * declaration order.
 */
package com.jalderix.nitro.iap

import androidx.annotation.Keep
import annotations.NativeKeep
import java.util.Objects

@Keep
@NativeKeep
data class DeveloperBillingOptionParamsAndroid(
  @Keep
  @NativeKeep
  val billingProgram: BillingProgramAndroid,
  @Keep
  @NativeKeep
  val externalTransactionToken: Variant_NullType_String?,
  @Keep
  @NativeKeep
  val launchMode: DeveloperBillingLaunchModeAndroid?,
  @Keep
  @NativeKeep
  val linkUri: Variant_NullType_String?
) {
  /**
   * Two instances are equal only when all four fields match; Objects.deepEquals treats two nulls
   * as equal, so a null field matches only another null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DeveloperBillingOptionParamsAndroid) return false
    return Objects.deepEquals(billingProgram, other.billingProgram) &&
      Objects.deepEquals(externalTransactionToken, other.externalTransactionToken) &&
      Objects.deepEquals(launchMode, other.launchMode) &&
      Objects.deepEquals(linkUri, other.linkUri)
  }

  /**
   * Hashes the same four fields that equals compares, so equal instances share a hash; a null
   * field adds zero.
   */
  override fun hashCode(): Int {
    return arrayOf<Any?>(billingProgram, externalTransactionToken, launchMode, linkUri).contentDeepHashCode()
  }

  companion object {
    @Keep
    @NativeKeep
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(
      billingProgram: BillingProgramAndroid,
      externalTransactionToken: Variant_NullType_String?,
      launchMode: DeveloperBillingLaunchModeAndroid?,
      linkUri: Variant_NullType_String?
    ): DeveloperBillingOptionParamsAndroid {
      return DeveloperBillingOptionParamsAndroid(
        billingProgram,
        externalTransactionToken,
        launchMode,
        linkUri
      )
    }
  }
}
