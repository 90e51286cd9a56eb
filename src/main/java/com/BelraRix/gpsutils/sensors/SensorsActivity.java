/*
 * Hosts a two-page swipe screen: onCreate lists the sensors fragment and the shared more-tools
 * fragment, hands them to ScreenSlidePagerAdapter on the ViewPager and links a dots indicator. A
 * page-change listener picks the swipe hint from the selected position and the static pageCount
 * set in onCreate. The exitPending flag makes leaving take two back presses and is cleared when
 * the more-tools callback returns to page 0. The options menu wires an install prompt and a
 * language chooser with "sensors", and the implemented listener interfaces open use-case dialogs
 * and forward analytics events.
 */
package com.BelraRix.gpsutils.sensors;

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

public class SensorsActivity extends AppCompatActivity implements InstantMoreToolsFragment.InstantAppClickListener, UseCaseDialogListener, AnalyticsEventListener {

    /**
     * Static, so all instances of this activity share it; onCreate replaces it with the size of
     * the fragment list before any page change can read it.
     */
    private static int pageCount = 2;

    private ViewPager pager;

    private PagerAdapter pagerAdapter;
    TextView swipeHint;
    /**
     * True after one back press; only InstantAppClicked sets it back to false.
     */
    boolean exitPending = false;

    /* Callback to instant more tools */
    @Override
    public void InstantAppClicked() {
        // Page 0 is the sensors fragment; clearing exitPending means the next back press warns
        // again rather than exiting.
        pager.setCurrentItem(0);
        exitPending = false;
    }

    @Override
    public void showUseCaseDialog(int UseCasePos) {
        FragmentManager fm = getSupportFragmentManager();
        // UseCasePos goes unchanged to the dialog factory, and the dialog is shown through the
        // support fragment manager under the "use_case" tag.
        UseCaseDialog editNameDialog = UseCaseDialog.newInstance(UseCasePos);
        editNameDialog.show(fm, "use_case");
    }

    @Override
    public void logEvent(String eventName, String action_name) /* For Analytics logging */ {
        AnalyticsLogger.getInstance().logEvent(eventName, action_name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() /* Press back twice to leave the app */ {
        if (exitPending) {
            // finishAffinity finishes this activity together with those below it in the task.
            finishAffinity();
        } else {
            Toast.makeText(this, getString(com.BelraRix.gpsutils.R.string.text_instantapp_exit), Toast.LENGTH_SHORT)
                    .show();
            // No timer clears this flag, so the second press exits however long after the first it
            // comes.
            exitPending = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensors_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Called before the toolbar title and hint strings are read below.
        CustomDialogManager.SetAppLanguage(this);

        // Show the app name in the toolbar
        getSupportActionBar().setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.app_name));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SensorsFragment());
        fragments.add(new InstantMoreToolsFragment());

        // Equals 2 with the two fragments added above; the listener uses it to find the last page.
        pageCount = fragments.size();
        pager = findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // The listener is a field initialised at construction, so it exists before onCreate
        // registers it.
        pager.addOnPageChangeListener(pageChangeListener);

        DotsIndicator dotsIndicator = findViewById(R.id.viewpager_dots_indicator);
        dotsIndicator.setViewPager(pager);
        swipeHint = findViewById(R.id.tvSwipe_Standard);
        // The first page is not reported to onPageSelected, so its swipe-left hint is set here
        // directly.
        swipeHint.setText(getResources().getString(com.BelraRix.gpsutils.R.string.text_SwipeLeft));
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Trace with two pages: position 0 shows swipe-left, position 1 matches pageCount - 1 and
        // shows swipe-right; swipe-left-right shows only for positions strictly between first and
        // last.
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
            // Only the install_button item is wired here; any other item reaches
            // onOptionsItemSelected instead.
            if (item.getItemId() == com.BelraRix.gpsutils.R.id.install_button) {
                // The install item uses an action view, so its clicks are handled on the view itself.
                final View actionView = item.getActionView();
                // If the item has no action view, no click listener is attached.
                if (actionView != null) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppInstallPrompt.installApp(SensorsActivity.this, "sensors");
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
            LanguageChooserFragment editNameDialog = LanguageChooserFragment.newInstance("sensors");
            editNameDialog.show(fm, "Choose_language");
            // Returning true consumes the selection, so the superclass skips it; all other items
            // go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
