/*
 * Shows a two-page swipe screen locked to portrait: the compass fragment first, then a more-tools
 * fragment, with a dot indicator tied to the pager and a text hint telling the user which way to
 * swipe. onCreate builds the fragment list, stores its size in pageCount, wires the adapter,
 * listener and indicator, and sets the hint for the first page. After that, the page listener
 * rewrites the hint on each page change. The activity also handles callbacks from its fragments:
 * returning to the first page, opening a use-case dialog and forwarding analytics events. Closing
 * with the back key takes two presses, tracked by exitPending.
 */
package com.BelraRix.gpsutils.compass;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

public class CompassActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener, UseCaseDialogListener, AnalyticsEventListener {
	/**
	 * Static, so shared by all instances of this activity. onCreate overwrites it with the real
	 * fragment count, and onPageSelected compares positions against it to find the last page.
	 */
	private static int pageCount = 2;
	TextView swipeHint;
	/**
	 * Set by the first back press. Within this class only InstantAppClicked clears it, so once
	 * set, the next back press exits without showing the hint.
	 */
	boolean exitPending = false;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;

	@Override
	public void InstantAppClicked() {
		// Jumps back to the compass page and resets the back key so two presses are again needed
		// to exit.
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
			// finishAffinity closes this activity together with the activities beneath it in the
			// task that share its affinity.
			finishAffinity();
		} else {
			Toast.makeText(this, getString(com.BelraRix.gpsutils.R.string.text_instantapp_exit), Toast.LENGTH_SHORT).show();
			exitPending = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compass);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		CustomDialogManager.SetAppLanguage(this);

		getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));

		List<Fragment> fragments = new ArrayList();
		fragments.add(new CompassFragment());

		fragments.add(new InstantMoreToolsFragment());
		// Keeps pageCount equal to the adapter's size, here 2, so the last-page test in
		// onPageSelected matches the pager.
		pageCount = fragments.size();

		viewPager = findViewById(R.id.pager);
		pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);
		dotsIndicator.setViewPager(viewPager);

		// The listener fires only on page changes, so the hint for the initial page 0 is set here
		// directly.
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
				// The install item may have no custom action view. The click listener is attached
				// only when one exists; otherwise the item gets no click handling here.
				if (installButtonView != null) {
					installButtonView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppInstallPrompt.installApp(CompassActivity.this, "compass");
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
			// The dialog gets the same tool key, "compass", that the install prompt receives.
			LanguageChooserFragment.newInstance("compass").show(fm, "Choose_language");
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

			// With two pages, position 0 shows the swipe-left hint, and position 1 equals
			// pageCount - 1 and shows the swipe-right hint. The left-right hint is reached only
			// for middle pages, which exist only when more than two fragments are added.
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
