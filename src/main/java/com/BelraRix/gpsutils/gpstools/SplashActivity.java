/*
 * Runs the splash screen: it shows a logo, updates a stored session counter, settles ad and
 * analytics consent, and then opens GPSToolsActivity. Control runs in a fixed chain: onCreate
 * waits one second, then calls checkAdConsent, then continueAfterConsent, then startAppFlow, then
 * openMainScreen, which waits another half second. Consent dialogs and the language chooser pause
 * this chain, and their callbacks resume it. The data, extras and type of the launching intent are
 * captured in fields and forwarded to the main screen. Separately, onStart reads Branch link
 * parameters into static fields of GPSToolsEssentials.
 */
package com.BelraRix.gpsutils.gpstools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.NetworkHandler;
import com.BelraRix.gpsutils.activity.TransitionActivity;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.utils.CustomDialogManager;
import com.BelraRix.gpsutils.utils.Preferences;
import com.BelraRix.gpsutils.utils.DialogThemes;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.instantapps.InstantApps;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.BranchEvent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements TransitionActivity.TransitionListener{
	
	/**
	 * Set to 0 by checkVersionUpgrade on a first run; being static, the value outlives this
	 * activity instance.
	 */
	static int firstRunState=-1;
	
	/**
	 * Built in openMainScreen and also read by the dismiss listener of the Play Services error
	 * dialog, so it must be assigned before that dialog closes.
	 */
	Intent nextIntent;
	
	/**
	 * These three hold the launching intent's data, extras and MIME type; readIntent refreshes
	 * them on create and on every new intent.
	 */
	Uri intentData;
	Bundle intentExtras;
	String intentType;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display on during the timed delays and any consent dialogs, so the screen
		// cannot turn off before the next activity starts.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.splash_layout);
		
		// Must run before any delayed callback so that openMainScreen sees the launching intent's
		// values.
		readIntent(getIntent());

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout_splash);
		ImageView logoImageView = new ImageView(SplashActivity.this);
		logoImageView.setBackgroundResource(R.drawable.splash);
		logoImageView.setScaleType(ScaleType.CENTER);

		// Sizes the logo from the screen, not from its drawable: on a 1080x1920 display it gets
		// 720 px wide (1080 / 1.5) and 192 px high (1920 / 10).
		ll.addView(logoImageView, new LinearLayout.LayoutParams( (int)((float)screenWidth / 1.5) , screenHeight/10));		
		
		final Handler h = new Handler();

        // A string resource switches screenshot mode; in that mode consent, session counting and
        // all delays are skipped.
        GPSToolsEssentials.isScreenshotMode = getString(R.string.screenshot_mode).equalsIgnoreCase("true");

        if (GPSToolsEssentials.isScreenshotMode) {

            nextIntent = new Intent(SplashActivity.this, GPSToolsActivity.class);
            startActivity(nextIntent);
            finish();

        } else {

            // The one-second delay keeps the splash visible before the consent checks begin.
            h.postDelayed(new Runnable() {
                public void run() {

                    // The counter changes only when the device is online and the stored count is
                    // non-negative; negative values are left as they are.
                    if (NetworkHandler.isInternetAvailable(SplashActivity.this)) {
                        if (Preferences.getSessionCount(SplashActivity.this) >= 0) {
                            int sessionCount = Preferences.getSessionCount(SplashActivity.this);
                            // The count climbs 0 to 1 to 2 and then stays at 2. A value above 2
                            // keeps climbing until value % 9 equals 8: for example 3 rises to 8
                            // and stops, and 10 rises to 17 and stops.
                            if (sessionCount <= 2) {
                                if (sessionCount != 2) {
                                    sessionCount++;
                                }
                            } else {
                                if (sessionCount % 9 != 8) {
                                    sessionCount++;
                                }
                            }
                            Preferences.setSessionCount(SplashActivity.this, sessionCount);
                        }
                    }

                    // Runs whether or not the counter changed, so every non-screenshot launch
                    // passes through the consent chain.
                    checkAdConsent();
                }
            }, 1000);

        }
	}
	
	
	/**
	 * Final step of the chain, reached from startAppFlow or from onTransitionComplete. The
	 * half-second delay comes before the intent is built.
	 */
	public void openMainScreen(){
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				Log.d("check","splash removed");
				nextIntent = new Intent( SplashActivity.this, GPSToolsActivity.class);
        		try{
        			// Instant apps start the main screen without the launching intent's type, data
        			// or extras.
        			if( !InstantApps.isInstantApp(SplashActivity.this) ){
		            	// Forwarding follows a priority order. An image MIME type forwards the
		            	// type and extras; otherwise a data URI forwards the URI and extras;
		            	// otherwise only the extras are forwarded.
		            	if( intentType != null && intentType.startsWith("image/") ){
		            		nextIntent.setType(intentType);
		            		if( intentExtras != null ){
		            			nextIntent.putExtras(intentExtras);
		            		}

		            	} else if( intentData != null ){
		            		nextIntent.setData(intentData);
		            		if( intentExtras != null ){
		            			nextIntent.putExtras(intentExtras);
		            		}

		            	}else if( intentExtras != null ) {
                            nextIntent.putExtras(intentExtras);
                        }
        			}
        			
        			// Records the installed version code before leaving, so first-run and upgrade
        			// flags are written on every launch that reaches this point.
        			checkVersionUpgrade();

					int status =	GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

					// Any status other than SUCCESS shows the Play Services error dialog first.
					// The main screen opens only after that dialog is dismissed.
					if(status!= ConnectionResult.SUCCESS ) {
						Log.d("check", "maps v2 Status"+status);

						Dialog d =	GooglePlayServicesUtil.getErrorDialog(status, SplashActivity.this, 10);
						// getErrorDialog gives null when the status cannot be resolved by the
						// user. The app then continues straight to the main screen rather than
						// stalling on the splash.
						if (d == null) {
							startActivity( nextIntent );
							finish();
							return;
						}
						d.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								startActivity( nextIntent );
								finish();								
							}
						});
						d.show();
					} else {
						// Loads the maps class by name. If that class is absent, the exception
						// lands in the catch below and the main screen is not started.
						Class.forName("com.google.android.gms.maps.GoogleMap");
						
						startActivity( nextIntent );
						finish();
					}
        		} catch(Exception e) {
        			// Any failure while building or launching the next intent is shown as a long
        			// toast, and the splash stays open.
        			Toast.makeText(SplashActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        			e.printStackTrace();
        		}
			}
		}, 500);
	}

	@Override
	public void onDestroy() {
		 super.onDestroy();
	}


	/**
	 * Compares the version code stored in app preferences with the installed one. It sets
	 * first-run flags and updates the stored code.
	 */
	public void checkVersionUpgrade() {

		GPSUtilsGoogleAnalytics mApp = (GPSUtilsGoogleAnalytics)this.getApplication();

        /**
		 * Getting previous version code
		 */
		int previousVC = mApp.getAppPrefs().getIntPreference(
				"currentVersionCode");

		/**
		 * Getting Current version code
		 */
		int currentVC = getVersionCode();

		// A stored code of 0 means no version has been saved yet. Review status, review date and
		// the weather-alert flag are initialised only in this case.
		if (previousVC == 0) {

			// Status: App firstRun
			mApp.getAppPrefs().setCurrentVersionCode(currentVC);

			// App never reviewed
			Preferences.saveAppReviewStatus(this, false);
			Preferences.saveAppReviewScreenShownDate(this, Calendar.getInstance().getTimeInMillis());

            firstRunState = 0;

			// Auto-refresh weather alerts for new users only
			Preferences.saveNewUserToWeatherAlerts(this, true);
		}

		// On a first run this branch also passes, since 0 is less than the installed code, so the
		// same value is written twice. On an upgrade, for example stored 40 and installed 41, only
		// the stored code is updated.
		if ((previousVC >= 0) && (previousVC < currentVC)) {

			// Status: App upgraded

			mApp.getAppPrefs().setCurrentVersionCode(currentVC);
		}
	}
	
	/**
	 * Returns 0 if the package lookup fails. The upgrade branch in checkVersionUpgrade is then
	 * skipped, because 0 is not greater than the stored code.
	 */
	public int getVersionCode(){
	    int ver = 0;
	    try {
	        ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return ver;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including Branch's use in onStart, see the newest
		// intent.
		setIntent(intent);
		readIntent(intent);
	}
	
	/**
	 * Logs each extra of the activity's current intent as a string, then stores the data, extras
	 * and type of the given intent in the fields.
	 */
	private void readIntent( Intent intent ){

        if (getIntent().getExtras() != null) {
            for (String key: getIntent().getExtras().keySet())
            {
                Log.d("Splash", "Key: " + key + " Value: " + getIntent().getExtras().getString(key));
            }
        }

        intentData = intent.getData();
		intentExtras = intent.getExtras();
		intentType = intent.getType();

	}


    /**
     * Google-AdMob GDPR Consent Management
     */
    private void checkAdConsent() {

        // Premium and subscription users skip the ad consent request and go straight to the
        // analytics consent step.
        if (Preferences.getPremiumUser(this) || Preferences.getPremiumSubscriptionUser(this)) {
            continueAfterConsent();
        } else {

            // Outside the release build type, test devices are registered and the location is
            // forced to EEA, so the consent dialog can be exercised during testing.
            if (!BuildConfig.BUILD_TYPE.equals("release")) {
                ConsentInformation.getInstance(this).addTestDevice("E721A2CAAAB9617712250F75826054A8");
                ConsentInformation.getInstance(this).addTestDevice("E9D8DB409417D7CD360AC60E331546C6");
                ConsentInformation.getInstance(this).addTestDevice("FF8A8CE26E285B128F38D8574DF9B8F6");
                ConsentInformation.getInstance(this).addTestDevice("FC0068766E1AA23938E93F2DC22920DC");

                //Location debug
                ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            }


            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {getResources().getString(R.string.consent_publisher_id)};
            // The answer arrives asynchronously; every branch, including failure, ends by either
            // showing the dialog or calling continueAfterConsent, so the chain always resumes.
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            continueAfterConsent();
                            break;
                        case NON_PERSONALIZED:
                            continueAfterConsent();
                            break;
                        // An unknown status needs a user choice only for EEA or unknown locations;
                        // everyone else proceeds without a dialog.
                        case UNKNOWN:
                            if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown()) {
                                showConsentDialog("ad_consent");
                            } else {
                                continueAfterConsent();
                            }
                            break;
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    continueAfterConsent();
                }
            });
        }
    }

    /**
     * showConsentDialog()
     * Shown for users fall in EEA unknown geography locations.
     * @param consentType Yes, No with Ad Consent. Yes, No with Analytics Consent
     */
    private void showConsentDialog(final String consentType) {

        // Guards against showing a dialog on an activity that is already finishing, which would
        // fail to attach a window.
        if (isFinishing()) {
            return;
        }

        // The dialog theme follows the user's selected app theme.
        final Dialog dialog = new Dialog(this, DialogThemes.getDialogTheme(Preferences.getSelectedTheme(this)));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ad_consent_information);
        // The dialog cannot be cancelled, so the chain only continues through one of its buttons.
        dialog.setCancelable(false);

        TextView titleTV = (TextView) dialog.findViewById(R.id.ad_consent_title_textView);
        titleTV.setText(getResources().getString(R.string.app_name));

        TextView personalizeTitleTV = (TextView) dialog.findViewById(R.id.ad_consent_personalize_title_textView);
        TextView personalizeDescriptionTV = (TextView) dialog.findViewById(R.id.ad_consent_personalize_description_textView);
        TextView personalizeNoThanksTV = (TextView) dialog.findViewById(R.id.ad_consent_personalize_no_thanks_notes_textView);

        Button yesButton = (Button) dialog.findViewById(R.id.ad_consent_personalize_yes_button);
        Button noButton = (Button) dialog.findViewById(R.id.ad_consent_personalize_no_button);
        Button proAppButton = (Button) dialog.findViewById(R.id.ad_consent_get_ad_free_app_button);

        yesButton.setText(getResources().getString(R.string.text_yes_i_agree));
        noButton.setText(getResources().getString(R.string.text_no_thank_you));

       // One layout serves both consent types. The "no thanks" note is shown only for ad consent,
       // and the HTML description gets clickable links.
       if (consentType.equalsIgnoreCase("ad_consent")) {
           personalizeTitleTV.setText(getResources().getString(R.string.text_ad_consent_personalize_title));
           personalizeDescriptionTV.setText(Html.fromHtml(getResources().getString(R.string.text_ad_consent_personalize_description, getResources().getString(R.string.app_name))));
           personalizeDescriptionTV.setMovementMethod(LinkMovementMethod.getInstance());
           personalizeNoThanksTV.setVisibility(View.VISIBLE);

       } else {
           personalizeTitleTV.setText(getResources().getString(R.string.text_analytics_consent_title));
           personalizeDescriptionTV.setText(Html.fromHtml(getResources().getString(R.string.text_analytics_consent_description, getResources().getString(R.string.app_name))));
           personalizeDescriptionTV.setMovementMethod(LinkMovementMethod.getInstance());
           personalizeNoThanksTV.setVisibility(View.GONE);

       }

        // For ad consent, Yes opens a confirmation that stores PERSONALIZED. For analytics
        // consent, Yes saves the choice, shows an alert and updates the tracking status.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (consentType.equalsIgnoreCase("ad_consent")) {
                    showPersonalizeConfirm(getResources().getString(R.string.text_ad_consent_personalize_title), getResources().getString(R.string.text_ad_consent_personalize_allow_conformation), dialog);
                } else {

                    Preferences.saveIsAnalyticsConcernShown(SplashActivity.this, true);
                    Preferences.saveAnalyticsConcernStatus(SplashActivity.this, true);

                        showConfirmAlert(getResources().getString(R.string.text_analytics_consent_yes), dialog);
                        ((GPSUtilsGoogleAnalytics) getApplication()).setTrackingStatus();

                }
            }
        });

        // For analytics consent, No saves a false status and marks the prompt as shown, so
        // continueAfterConsent will not ask again.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (consentType.equalsIgnoreCase("ad_consent")) {
                    showNonPersonalizeConfirm(getResources().getString(R.string.text_ad_consent_personalize_title), getResources().getString(R.string.text_ad_consent_personalize_deny_conformation), dialog);
                } else {

                    Preferences.saveIsAnalyticsConcernShown(SplashActivity.this, true);
                    Preferences.saveAnalyticsConcernStatus(SplashActivity.this, false);

                        showConfirmAlert(getResources().getString(R.string.text_analytics_consent_no), dialog);

                }
            }
        });

        // This button only dismisses the dialog and calls none of the continuation methods.
        proAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * showPersonalizeConfirm()
     * @param title Dialog title
     * @param message Dialog message
     * @param dialog1 dialog
     */
    private void showPersonalizeConfirm(String title, String message, final Dialog dialog1) {
        // The only button stores PERSONALIZED, resumes the chain, and then closes the underlying
        // consent dialog passed in as dialog1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.text_AlertOption_Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ConsentInformation consentInformation2 = ConsentInformation.getInstance(SplashActivity.this);
                        consentInformation2.setConsentStatus(ConsentStatus.PERSONALIZED);
                        continueAfterConsent();
                        dialog1.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * showNonPersonalizeConfirm()
     * @param title Dialog title
     * @param message Dialog message
     * @param dialog1   dialog
     */
    private void showNonPersonalizeConfirm(String title, String message, final Dialog dialog1) {
        // This confirmation offers two outcomes. OK stores NON_PERSONALIZED, while the negative
        // button switches to PERSONALIZED; both resume the chain.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.text_AlertOption_Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ConsentInformation consentInformation1 = ConsentInformation.getInstance(SplashActivity.this);
                        consentInformation1.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        continueAfterConsent();
                        dialog1.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.text_enable_personalized_ads),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                        continueAfterConsent();
                        dialog1.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Confirms the analytics choice. Its OK button jumps straight to startAppFlow and closes both
     * this alert and the consent dialog.
     */
    public void showConfirmAlert(String message, final Dialog dialog1) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Not cancellable, so the alert can only be left through OK, which continues the chain.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(com.BelraRix.gpsutils.R.string.text_AlertOption_Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startAppFlow();
                        dialog.dismiss();
                        dialog1.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Second consent stage, reached after any ad consent outcome. The analytics prompt is asked at
     * most once, using a stored "shown" flag.
     */
    public void continueAfterConsent() {

        if (!Preferences.getIsAnalyticsConcernShown(this)) {
            // Outside the EEA, analytics consent is granted automatically. The tracking status is
            // applied and the app continues without a dialog.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                showConsentDialog("analytics_consent");
            } else {
                Preferences.saveAnalyticsConcernStatus(this, true);
                ((GPSUtilsGoogleAnalytics) getApplication()).setTrackingStatus();
                startAppFlow();
            }
        } else {
            startAppFlow();
        }
    }

    /**
     * With no stored language, the chooser is shown and this activity registers as the transition
     * listener. onTransitionComplete then resumes the chain; otherwise the main screen opens
     * directly.
     */
    public void startAppFlow() {
        if (Preferences.getSelectedLanguage(SplashActivity.this) == null) {
            TransitionActivity.setTransitionListener(SplashActivity.this);
            CustomDialogManager.customDialogChooseLanguage(SplashActivity.this, "");
        } else {
            openMainScreen();
        }
    }

	/**
	 * Callback from TransitionActivity after a language is chosen; it completes the chain that
	 * startAppFlow paused.
	 */
	@Override
	public void onTransitionComplete(Context context) {
		
		openMainScreen();
	}
	
	/**
	 * Starts a Branch session with the current intent's data. The results are stored in static
	 * GPSToolsEssentials fields, which later screens can read.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		/**
		 *  init Branch.io SDK
		 */
		Branch branch = Branch.getInstance();

		branch.initSession(new Branch.BranchReferralInitListener() {

			@Override
			public void onInitFinished(JSONObject referringParams, BranchError error) {
				// On error, only the message is logged and no fields are set.
				if (error != null) {
					Log.e("BRANCH SDK", error.getMessage());
				} else {
					Log.e("BRANCH SDK", referringParams.toString());

					// A "gift" key takes priority over "~feature". Matching is case-insensitive;
					// for example "AdRemoval" sets branchGift to "adremoval", and an unknown gift
					// sets only isFromBranchLink.
					if ( referringParams.has("gift") ){

						try {
							String giftID = referringParams.getString("gift");
							Log.e("gift", giftID);

                            GPSToolsEssentials.isFromBranchLink = true;

							if ( giftID.equalsIgnoreCase("app") ){
								GPSToolsEssentials.branchGift = "app";
							} else if ( giftID.equalsIgnoreCase("adremoval") ){
								GPSToolsEssentials.branchGift = "adremoval";
							} else if ( giftID.equalsIgnoreCase("bgpromo") ){
								GPSToolsEssentials.branchGift = "bgpromo";

								// For bgpromo and compasspromo, the "bgid" value is kept as an
								// analytics label. A missing "bgid" throws JSONException after
								// branchGift has already been set.
								String couponCode = referringParams.getString("bgid");
								GPSToolsEssentials.ga_action = "Branch open - bgpromo";
								GPSToolsEssentials.ga_label = couponCode;

							}else if ( giftID.equalsIgnoreCase("compasspromo") ){

								GPSToolsEssentials.branchGift = "compasspromo";

								String compasspromo = referringParams.getString("bgid");
								GPSToolsEssentials.ga_action = "Branch open - compasspromo";
								GPSToolsEssentials.ga_label = compasspromo;
							}
						} catch (JSONException e2) {
							e2.printStackTrace();
						}

					} else if ( referringParams.has("~feature") ){

						try {
							String feature = referringParams.getString("~feature");

							// "referrals" logs a referred-install event; "areasharing" stores the
							// shared area points string for later use.
							if (feature.equalsIgnoreCase("referrals")){
								BranchEvent ev = new BranchEvent("reffered_install");
								ev.logEvent(SplashActivity.this);
							} else if (feature.equalsIgnoreCase("areasharing")) {
                                GPSToolsEssentials.isFromBranchLink = true;
								String areaPoints = referringParams.getString("areaPoints");
								GPSToolsEssentials.areaSharingPoints = areaPoints;
							}

							Log.e("Feature : ", feature);

						} catch (JSONException e2) {
							e2.printStackTrace();
						}
					}
				}

			}
		}, this.getIntent().getData(), this);
	}

    /**
     * Back presses are ignored, so the splash can only be left through the consent and launch
     * chain.
     */
    @Override public void onBackPressed() {}

}
