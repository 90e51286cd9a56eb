/*
 * Handles interstitial ad events for the owning StandardActivity. After a failed load it logs the
 * error code and asks for another ad when StandardActivity.shouldRetryAds allows it. After the ad
 * closes it dismisses any showing progress dialog, counts the ad, marks it shown, requests the
 * next ad, and clears the pending action count and flag.
 */
package com.BelraRix.gpsutils.activity;

import android.content.Context;
import android.util.Log;

class InterstitialAdCallback extends StandardActivity.InterstitialAdListener
{
	InterstitialAdCallback(StandardActivity standardActivity, Context context)
	{
		// Qualified superclass call that binds the inherited inner-class listener to this
		// activity, which is also kept in mStandardActivity for the callbacks below.
		standardActivity.super(context);
		mStandardActivity = standardActivity;
	}

	@Override
	public void onAdLoaded()
	{
		super.onAdLoaded();
	}

	@Override
	public void onAdFailedToLoad(int i)
	{
		super.onAdFailedToLoad(i);
		Log.d("AdMob Interstitial ads Details", (new StringBuilder()).append("onAdFailedToLoad : ").append(i).toString());
		// Request another interstitial
		if (StandardActivity.shouldRetryAds(mStandardActivity))
		{
			mStandardActivity.loadInterstitialAd(1);
		}
	}

	@Override
	public void onAdOpened()
	{
	}

	@Override
	public void onAdClosed()
	{
		// Finish progress dialog
		if(mStandardActivity.adProgressDialog != null && mStandardActivity.adProgressDialog.isShowing()) mStandardActivity.adProgressDialog.dismiss();
		mStandardActivity.interstitialShownCount += 1;
		mStandardActivity.setInterstitialShown(true);
		// Load next Interstitial ads
		mStandardActivity.loadInterstitialAd(1);
		//reset ads count and flag
		mStandardActivity.adActionCount = 0;
		mStandardActivity.adPending = false;
		return;
	}

	final StandardActivity mStandardActivity;
}
