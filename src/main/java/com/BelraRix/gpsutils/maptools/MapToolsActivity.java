/*
 * Hosts a two-page swipe screen: onCreate puts the map tools fragment and the shared more-tools
 * fragment in a list, gives it to ScreenSlidePagerAdapter on the ViewPager, and links a dots
 * indicator to the pager. A page-change listener rewrites the swipe hint from the selected
 * position and the static pageCount that onCreate stores. Back presses are gated by the
 * exitPending flag, which InstantAppClicked clears. The options menu wires an install prompt and a
 * language chooser, both given "maptools", and the three implemented listener interfaces let other
 * components switch page, open a use-case dialog or log an analytics event.
 */
package com.BelraRix.gpsutils.maptools;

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

public class MapToolsActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener, UseCaseDialogListener, AnalyticsEventListener {

    /**
     * Static, so every instance of this activity shares one value; onCreate overwrites it with the
     * real list size, and the listener reads it to spot the last page.
     */
    private static int pageCount = 2;

    private ViewPager pager;

    private PagerAdapter pagerAdapter;

    TextView swipeHint;
    /**
     * Set by the first back press and cleared only by InstantAppClicked; while it is true, the
     * next back press closes the task.
     */
    boolean exitPending = false;

    @Override
    public void InstantAppClicked() {
        // Goes back to the first page and clears the pending exit, so the following back press
        // shows the warning again instead of leaving.
        pager.setCurrentItem(0);
        exitPending = false;
    }

    @Override
    public void showUseCaseDialog(int UseCasePos) {
        FragmentManager fm = getSupportFragmentManager();
        UseCaseDialog editNameDialog = UseCaseDialog.newInstance(UseCasePos);
        editNameDialog.show(fm, "use_case");

    }

    @Override
    public void logEvent(String eventName, String action_name) {
        // Forwards to the shared AnalyticsLogger instance, so this activity keeps no analytics
        // state of its own.
        AnalyticsLogger.getInstance().logEvent(eventName, action_name);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() /* Press back twice to leave the app */ {
        if (exitPending) {
            // finishAffinity finishes this activity and those below it in the same task, so the
            // whole flow exits, not just this screen.
            finishAffinity();
        } else {
            Toast.makeText(this, getString(com.BelraRix.gpsutils.R.string.text_instantapp_exit), Toast.LENGTH_SHORT)
                    .show();
            // Nothing resets this flag when the toast fades, so a second press at any later time
            // still exits unless InstantAppClicked ran in between.
            exitPending = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_tools);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With ADJUST_PAN the window shifts to keep the focused field visible when the soft
        // keyboard opens, rather than resizing the layout around the pager.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Called before any string resource below is read.
        CustomDialogManager.SetAppLanguage(this);

        // Show the app name in the toolbar
        getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));

        // Instantiate a ViewPager and a PagerAdapter.
        // Add feature fragments
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MapToolsFragment());
        fragments.add(new InstantMoreToolsFragment());

        // Taken from the list so the hint logic follows the real page count; with these two
        // fragments it is 2.
        pageCount = fragments.size();
        pager = findViewById(R.id.pager);
        // The adapter gets the fragment instances built above, in list order, as the pager's
        // pages.
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // The listener field is initialised when the activity is constructed, before onCreate
        // runs, so it is already set here.
        pager.addOnPageChangeListener(pageChangeListener);

        DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);
        dotsIndicator.setViewPager(pager);
        swipeHint = findViewById(R.id.tvSwipe_Standard);
        // ViewPager does not report the initial page to onPageSelected, so the hint for position 0
        // is set here by hand.
        swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // With two pages, position 0 gives the swipe-left hint and position 1 equals pageCount -
        // 1, giving the swipe-right hint; the left-and-right hint appears only on middle pages
        // when there are three or more.
        public void onPageSelected(int position) {
            if (position == 0) {
                swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));
            } else {
                if (position == pageCount - 1) {
                    swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeRight));
                } else {
                    swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeftRight));
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.BelraRix.gpsutils.R.menu.instant_menu, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only the item with the install_button id gets a click listener; other inflated items
            // are left to onOptionsItemSelected.
            if (item.getItemId() == com.BelraRix.gpsutils.R.id.install_button) {
                // The install item uses an action view, so its clicks are handled on the view itself.
                final View actionView = item.getActionView();
                // Items without an action view are skipped, so no listener is set for them.
                if (actionView != null) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppInstallPrompt.installApp(MapToolsActivity.this, "maptools");
                        }
                    });
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == com.BelraRix.gpsutils.R.id.select_language) {
            FragmentManager fm = getSupportFragmentManager();
            LanguageChooserFragment editNameDialog = LanguageChooserFragment.newInstance("maptools");
            editNameDialog.show(fm, "Choose_language");
            // Returning true marks the click as consumed, so the superclass does not handle it as
            // well.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
