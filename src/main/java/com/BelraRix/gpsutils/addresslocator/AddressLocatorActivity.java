/*
 * Hosts two swipeable pages in a ViewPager, an AddressLocatorFragment followed by an
 * InstantMoreToolsFragment, with a dots indicator and a hint line that follows the selected page.
 * It implements three listener interfaces for jumping back to page 0, opening a use-case dialog
 * and forwarding analytics events to the AnalyticsLogger singleton. The install button and the
 * language chooser in the options menu are both keyed with "addresslocator". Back handling is a
 * two-step exit held in exitPending.
 */
package com.BelraRix.gpsutils.addresslocator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.BelraRix.gpsutils.activity.BaseSplitActivity;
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

public class AddressLocatorActivity extends BaseSplitActivity implements InstantMoreToolsFragment.InstantAppClickListener,
        UseCaseDialogListener, AnalyticsEventListener {

    /**
     * Static, so one value is shared by all instances; onCreate overwrites it with the fragment
     * count, and the page listener treats index pageCount - 1 as the last page.
     */
    private static int pageCount
= 2;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    TextView swipeHintView;
    /**
     * Set by the first back press and cleared only by InstantAppClicked, so once set the next back
     * press exits.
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
        setContentView(R.layout.address_locator_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CustomDialogManager.SetAppLanguage(this);
        // Relies on the theme providing an action bar, since the result of getSupportActionBar is
        // used without a null check.
        getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AddressLocatorFragment());
        fragments.add(new InstantMoreToolsFragment());
        // With the two fragments above, this sets pageCount to 2 and makes index 1 the last page.
        pageCount = fragments.size();
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);
        dotsIndicator.setViewPager(viewPager);

        swipeHintView = findViewById(R.id.tvSwipe_Standard);
        // The listener fires only when the page changes, so the hint for the starting page 0 is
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
                            AppInstallPrompt.installApp(AddressLocatorActivity.this, "addresslocator");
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
            LanguageChooserFragment fragment = LanguageChooserFragment.newInstance("addresslocator");
            fragment.show(fm, "Choose_language");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks position 0 first: with pageCount 2, page 0 shows SwipeLeft and page 1 shows
     * SwipeRight, and SwipeLeftRight is used only when there are three or more pages.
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
