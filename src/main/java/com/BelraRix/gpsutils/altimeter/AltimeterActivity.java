/*
 * Places an AltimeterFragment and then an InstantMoreToolsFragment in a two-page ViewPager, with a
 * dots indicator and a hint line that tracks the selected page. The class extends
 * AppCompatActivity directly, so BaseSplitActivity's context wrapping and SplitCompat install are
 * not applied. Its listener methods return the pager to page 0, show a use-case dialog for a
 * resource id and hand events to AnalyticsLogger. Menu actions use the key "altimeter", and
 * exitPending makes the first back press a warning and the second an exit.
 */
package com.BelraRix.gpsutils.altimeter;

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

public class AltimeterActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener,
        UseCaseDialogListener, AnalyticsEventListener {

    /**
     * Because it is static, every instance shares this value; onCreate replaces it with the
     * fragment count, and the listener compares positions against pageCount - 1.
     */
    private static int pageCount
= 2;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    TextView swipeHintView;
    /**
     * Turned on by the first back press and turned off only in InstantAppClicked; after it is on,
     * the next back press finishes the app.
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
        setContentView(R.layout.altimeter_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CustomDialogManager.SetAppLanguage(this);
        // Depends on the theme having an action bar, because getSupportActionBar is not checked
        // for null before use.
        getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AltimeterFragment());
        fragments.add(new InstantMoreToolsFragment());
        // With two fragments in the list, pageCount is 2 and index 1 is the last page.
        pageCount = fragments.size();
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);
        dotsIndicator.setViewPager(viewPager);

        swipeHintView = findViewById(R.id.tvSwipe_Standard);
        // The page listener is not called for the starting page, so the page 0 hint is written
        // here directly.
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
                            AppInstallPrompt.installApp(AltimeterActivity.this, "altimeter");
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
            LanguageChooserFragment fragment = LanguageChooserFragment.newInstance("altimeter");
            fragment.show(fm, "Choose_language");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The first-page test runs before the last-page test: with pageCount 2, page 0 shows SwipeLeft
     * and page 1 shows SwipeRight, and SwipeLeftRight appears only with three or more pages.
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
