/*
 * Shows a two-page swipe screen locked to portrait: the forecast fragment first, then a more-tools
 * fragment, with a dot indicator bound to the pager and a text hint for the swipe direction.
 * onCreate builds the fragment list, stores its size in pageCount, connects the adapter, listener
 * and indicator, and sets the first page's hint. After that, the page listener updates the hint on
 * each page change. The activity also answers its fragments' callbacks: going back to the first
 * page, showing a use-case dialog and passing analytics events to the logger. Exiting with the
 * back key takes two presses, tracked by exitPending.
 */
package com.BelraRix.gpsutils.forecast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.BelraRix.gpsutils.adapter.ScreenSlidePagerAdapter;
import com.BelraRix.gpsutils.fragment.InstantMoreToolsFragment;
import com.BelraRix.gpsutils.fragment.LanguageChooserFragment;
import com.BelraRix.gpsutils.fragment.UseCaseDialog;
import com.BelraRix.gpsutils.helper.AnalyticsLogger;
import com.BelraRix.gpsutils.utils.CustomDialogManager;
import com.BelraRix.gpsutils.ui.indicator.DotsIndicator;
import com.BelraRix.gpsutils.utils.AppInstallPrompt;

import app.core.common.listener.AnalyticsEventListener;
import app.core.common.listener.UseCaseDialogListener;

import java.util.ArrayList;
import java.util.List;

public class ForecastActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener, UseCaseDialogListener, AnalyticsEventListener {
	/**
	 * Static, so all instances of this activity share it. onCreate replaces it with the real
	 * fragment count, and onPageSelected uses it to recognise the last page.
	 */
	private static int pageCount = 2;
	TextView swipeHint;
	/**
	 * Set by the first back press. Within this class only InstantAppClicked clears it, so once
	 * set, the next back press exits at once.
	 */
	boolean exitPending = false;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;

	@Override
	public void InstantAppClicked() {
		// Returns to the forecast page and resets the back key so two presses are again needed to
		// exit.
		viewPager.setCurrentItem(0);
		exitPending = false;
	}

	@Override
	public void showUseCaseDialog(int type) {
		FragmentManager fm = getSupportFragmentManager();
		UseCaseDialog.newInstance(type).show(fm, "use_case");
	}

	@Override
	public void logEvent(String itemId, String itemName) {
		AnalyticsLogger.getInstance().logEvent(itemId, itemName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// First press shows a hint, a second press closes the app.
	@Override
	public void onBackPressed() {
		if (exitPending) {
			// finishAffinity closes this activity and the activities below it in the task that
			// share its affinity.
			finishAffinity();
		} else {
			Toast.makeText(this, getString(com.BelraRix.gpsutils.R.string.text_instantapp_exit), Toast.LENGTH_SHORT).show();
			exitPending = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forecast_activity_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		CustomDialogManager.SetAppLanguage(this);

		getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));

		List<Fragment> fragments = new ArrayList();
		fragments.add(new ForecastFragment());

		fragments.add(new InstantMoreToolsFragment());
		// Keeps pageCount equal to the adapter's size, here 2, so the last-page check in
		// onPageSelected agrees with the pager.
		pageCount = fragments.size();

		viewPager = findViewById(R.id.pager);
		pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);
		dotsIndicator.setViewPager(viewPager);

		// The listener runs only when the page changes, so the hint for the initial page 0 is
		// written here.
		swipeHint = (TextView) findViewById(R.id.tvSwipe_Standard);
		swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.BelraRix.gpsutils.R.menu.instant_menu, menu);

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getItemId() == com.BelraRix.gpsutils.R.id.install_button) {
				View installButtonView = item.getActionView();
				// The install item may lack a custom action view. The click listener is attached
				// only when one exists; otherwise the item gets no click handling here.
				if (installButtonView != null) {
					installButtonView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppInstallPrompt.installApp(ForecastActivity.this, "forecast");
						}
					});
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == com.BelraRix.gpsutils.R.id.select_language) {
			FragmentManager fm = getSupportFragmentManager();
			// The language dialog receives the same tool key, "forecast", as the install prompt.
			LanguageChooserFragment.newInstance("forecast").show(fm, "Choose_language");
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {

			// With two pages, position 0 gives the swipe-left hint, and position 1 equals
			// pageCount - 1 and gives the swipe-right hint. The left-right hint applies only to
			// middle pages, which appear only when more than two fragments are added.
			if (pos == 0) {
				swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));
			} else if (pos == pageCount - 1) {
				swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeRight));
			} else {
				swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeftRight));
			}
		}
	};

}
