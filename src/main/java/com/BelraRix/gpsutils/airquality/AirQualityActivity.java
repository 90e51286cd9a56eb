/*
 * Shows an AirQualityFragment and then an InstantMoreToolsFragment as two pages of a ViewPager,
 * with a dots indicator and a swipe hint that changes with the current page. It extends
 * AppCompatActivity directly, so it gets none of BaseSplitActivity's context wrapping or
 * SplitCompat install. Through its listener interfaces it can return to page 0, show a use-case
 * dialog and log events through AnalyticsLogger. Menu actions are keyed with "airquality", and
 * exitPending turns back presses into a warn-then-exit sequence.
 */
package com.BelraRix.gpsutils.airquality;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class AirQualityActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener,
        UseCaseDialogListener, AnalyticsEventListener {

    /**
     * One value is shared across all instances because the field is static; it is reassigned in
     * onCreate and decides which index counts as the last page for the hint.
     */
    private static int pageCount
= 2;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    TextView swipeHintView;
    /**
     * Becomes true on the first back press and is reset only by InstantAppClicked; while true, a
     * back press ends the app.
     */
    boolean exitPending = false;

    @Override
    public void InstantAppClicked() {
        viewPager.setCurrentItem(0);
        exitPending = false;
    }

    @Override
    public void showUseCaseDialog(int voiceResourceId) {

        FragmentManager fm = getSupportFragmentManager();
        UseCaseDialog useCaseDialog = UseCaseDialog.newInstance(voiceResourceId);
        useCaseDialog.show(fm, "use_case");

    }

    @Override
    public void logEvent(String eventCategory, String eventAction) {
        AnalyticsLogger.getInstance().logEvent(eventCategory, eventAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // The first back press only shows a hint; the second one closes the app.
    @Override
    public void onBackPressed() {
        if (exitPending) {
            finishAffinity();
        } else {
            Toast.makeText(this, getString(com.BelraRix.gpsutils.R.string.text_instantapp_exit), Toast.LENGTH_SHORT).show();
            exitPending = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airquality_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CustomDialogManager.SetAppLanguage(this);
        // Assumes the theme supplies an action bar, because getSupportActionBar is used without
        // checking for null.
        getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AirQualityFragment());
        fragments.add(new InstantMoreToolsFragment());
        // Two fragments were added, so pageCount becomes 2 and the last page is index 1.
        pageCount = fragments.size();
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);

        dotsIndicator.setViewPager(viewPager);

        swipeHintView = findViewById(R.id.tvSwipe_Standard);
        // No page-change callback is made for the page shown at start, so the hint for page 0 is
        // set here.
        swipeHintView.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.BelraRix.gpsutils.R.menu.instant_menu, menu);
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem mi = menu.getItem(i);
            if (mi.getItemId() == com.BelraRix.gpsutils.R.id.install_button) {
                View button = mi.getActionView();
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppInstallPrompt.installApp(AirQualityActivity.this, "airquality");
                        }
                    });
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == com.BelraRix.gpsutils.R.id.select_language) {
            FragmentManager fm = getSupportFragmentManager();
            LanguageChooserFragment fragment = LanguageChooserFragment.newInstance("airquality");
            fragment.show(fm, "Choose_language");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Position 0 is tested before the last-page test: with pageCount 2, page 0 gets SwipeLeft and
     * page 1 gets SwipeRight, and SwipeLeftRight applies only when there are at least three pages.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                swipeHintView.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));
            } else if (position == pageCount - 1) {
                swipeHintView.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeRight));
            } else {
                swipeHintView.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeftRight));
            }
        }

        @Override
        public void onPageScrolled(int position, float playOffSet, int playOffSetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };

}
