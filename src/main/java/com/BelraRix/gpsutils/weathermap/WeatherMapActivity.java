/*
 * Shows a two-page swipeable screen, with a weather map page and a more-tools page, in a ViewPager
 * with a dots indicator and a hint text that changes with the selected page. The activity also
 * serves as the callback target for its fragments: it forwards analytics events, shows use-case
 * dialogs and jumps back to the first page. Leaving the screen takes two back presses.
 */
package com.BelraRix.gpsutils.weathermap;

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

import com.BelraRix.gpsutils.R;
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

public class WeatherMapActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener, UseCaseDialogListener, AnalyticsEventListener {
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Set by the first back press, so the next press exits. It is cleared when the tools page
     * sends the user back to the first page.
     */
    boolean exitPending = false;
    /**
     * Static, so it is shared by every instance of this activity. It is reset from the fragment
     * list in onCreate and is used to detect the last page for the hint text.
     */
    private static int pageCount=2;
    TextView swipeHint;

    @Override
    public void InstantAppClicked() {
        // Returns to the weather map page and restarts the two-press exit sequence.
        pager.setCurrentItem(0);
        exitPending = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.BelraRix.gpsutils.weathermap.R.layout.activity_weather_map);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CustomDialogManager.SetAppLanguage(this);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // The list order is the pager order: index 0 is the weather map and index 1 is the tools
        // page.
        List<Fragment> fragList = new ArrayList<>();
        fragList.add(new WeatherMapFragment());
        fragList.add(new InstantMoreToolsFragment());


        // Kept equal to the list size so that onPageSelected can recognise the last page; with two
        // fragments the last index is 1.
        pageCount = fragList.size();
        pager = findViewById(com.BelraRix.gpsutils.weathermap.R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(),fragList);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        DotsIndicator dotsIndicator = findViewById(com.BelraRix.gpsutils.weathermap.R.id.viewpager_dots_indicator);
        dotsIndicator.setViewPager(pager);
        swipeHint = findViewById(com.BelraRix.gpsutils.weathermap.R.id.tvSwipe_Standard);
        // Page 0 is selected at start, so the hint begins with the same swipe-left text that
        // onPageSelected gives position 0.
        swipeHint.setText(getResources().getString(R.string.text_SwipeLeft));
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and sets the flag. A second press finishes this
        // activity and the activities below it in the task that share its affinity.
        if(exitPending){
            finishAffinity();
        }
        else{
            Toast.makeText(this,getString(R.string.text_instantapp_exit),Toast.LENGTH_SHORT).show();
            exitPending = true;
        }
    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        public void onPageSelected(int position) {
            // Example with two pages: position 0 shows swipe-left, and position 1 equals
            // pageCount-1 and shows swipe-right. The both-ways text needs three or more pages.
            // Position 0 is tested first, so a single page would get swipe-left.
            if(position==0){
                swipeHint.setText(getResources().getString(R.string.text_SwipeLeft));
            }else if(position==(pageCount-1)){
                swipeHint.setText(getResources().getString(R.string.text_SwipeRight));
            }else{
                swipeHint.setText(getResources().getString(R.string.text_SwipeLeftRight));
            }
        }
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void logEvent(String category, String action) {
        // Passes the event straight to the shared logger instance.
        AnalyticsLogger.getInstance().logEvent(category, action);
    }

    @Override
    public void showUseCaseDialog(int usecase) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag "use_case" identifies this dialog in the fragment manager.
        UseCaseDialog.newInstance(usecase).show(fm, "use_case");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.instant_menu, menu);
        // Finds the install item by id and gives its custom action view a click handler, because
        // clicks on an action view go to that view and not to onOptionsItemSelected. An item with
        // no action view gets no handler.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.install_button) {
                View actionView = item.getActionView();
                if (actionView != null) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppInstallPrompt.installApp(WeatherMapActivity.this, "weathermap");
                        }
                    });
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to mark the selection as handled. Any other item falls through to the
        // default handling.
        if (item.getItemId() == R.id.select_language) {
            FragmentManager manager = getSupportFragmentManager();
            LanguageChooserFragment.newInstance("weathermap").show(manager, "Choose_language");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
