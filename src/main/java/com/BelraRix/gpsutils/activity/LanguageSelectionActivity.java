/*
 * Shows one radio button per language from the Choose_LanguageList and Choose_LanguageCode
 * resource arrays, and puts the device language first when its code is not already listed. The
 * static selectedLanguage starts from the saved preference, or from the device code when none is
 * saved. The group's change listener updates it by matching the checked button's id, which equals
 * its list index. The close button saves a changed choice and passes it to
 * CustomDialogManager.changeSelectedLanguage, or otherwise opens MainActivity. attachBaseContext
 * runs before onCreate and wraps the context in the saved or device Locale, and onCreate also
 * sends an analytics screen view and picks text sizes for the screen size.
 */
package com.BelraRix.gpsutils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.locale.LocaleContextWrapper;
import com.BelraRix.gpsutils.utils.CustomDialogManager;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LanguageSelectionActivity extends Activity {

    final Context context = this;
    /**
     * Static, so it is shared by the anonymous listeners below and kept across instances; each
     * onCreate reloads it from preferences.
     */
    static String selectedLanguage;
    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    public static LanguageSelectionActivity instance;
    float density = 1.5f;
    /**
     * The defaults match the small-screen case; the switch in onCreate overwrites them for the
     * listed size classes.
     */
    int contentWidth, contentHeight, headingSize = 20, bodySize = 16, captionSize = 12;
    public boolean loadingFlag = false;
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chooselanguage);
        instance = this;

        GPSUtilsGoogleAnalytics application = GPSUtilsGoogleAnalytics.getInstance(this);
        tracker = application.getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);

        tracker.setScreenName("GPS Utils Language Selection Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.enableAdvertisingIdCollection(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        // Each content dimension is 90% of the screen, with integer division: a width of 1080 px
        // gives 1080 - 108 = 972.
        contentWidth = dm.widthPixels - dm.widthPixels / 10;
        contentHeight = dm.heightPixels - dm.heightPixels / 10;

        // Masks screenLayout down to its size bits; any size value not listed keeps the field
        // defaults.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                headingSize = 20;
                bodySize = 16;
                captionSize = 12;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                headingSize = 23;
                bodySize = 19;
                captionSize = 15;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                headingSize = 30;
                bodySize = 25;
                captionSize = 20;
                break;
            case 4:
                headingSize = 35;
                bodySize = 30;
                captionSize = 25;
                break;

        }


        //Exception Handler to catch uncaught exceptions, will send reports to google analytics
        ExceptionReporter handler = new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), LanguageSelectionActivity.this);
        // The previous default handler is passed to the reporter, so it stays in the chain instead
        // of being dropped.
        Thread.setDefaultUncaughtExceptionHandler(handler);

        context.getResources().getStringArray(R.array.Choose_LanguageCode);
        // Codes and names are parallel lists, with index i of one matching index i of the other;
        // the loop and the change listener depend on this, so both resource arrays must have the
        // same length.
        final ArrayList<String> languageCodeList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.Choose_LanguageCode)));
        selectedLanguage = Preferences.getSelectedLanguage(context);

        final ArrayList<String> languageList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.Choose_LanguageList)));
        final String deviceLanguageName = Preferences.getDeviceLanguageName(context);
        String deviceLanguageCode = Preferences.getDeviceLanguageCode(context);
        // Null means no choice has been saved yet.
        if (selectedLanguage == null) {
            selectedLanguage = deviceLanguageCode;
        }

        // Inserting at index 0 in both lists keeps them aligned and shows the device language
        // first.
        if(!languageCodeList.contains(deviceLanguageCode))
        {
            languageCodeList.add(0, deviceLanguageCode);
            languageList.add(0, deviceLanguageName);
        }

        // Sized after the possible insertion, so there is one button for every entry.
        final RadioButton[] languageRadioButton = new RadioButton[languageList.size()];
        final RadioGroup languageRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_chooselanguage);
        for (int i = 0; i < languageList.size(); i++) {
            languageRadioButton[i] = new RadioButton(context);

            languageRadioButton[i].setText(languageList.get(i));
            // Ids are list indexes 0..n-1, which the change listener maps back to language codes.
            languageRadioButton[i].setId(i);
            languageRadioButton[i].setTextAppearance(context, R.style.style_tMedium);

            // A button is checked only when its code equals selectedLanguage; a saved code that is
            // absent from both lists leaves every button unchecked.
            if(languageCodeList.get(i).equals(selectedLanguage))
            {
                languageRadioButton[i].setChecked(true);
            }
            else
                languageRadioButton[i].setChecked(false);
            RadioGroup.LayoutParams rprms=new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin is a thirtieth of the content width: 972 / 30 = 32 px.
            rprms.setMargins(0, 0, 0, contentWidth / 30);
            languageRadioGroup.addView(languageRadioButton[i], rprms);
        }


        ImageView closeButton = (ImageView) findViewById(R.id.imageView_close_chooselanguage);

        // Sizes come from the screen width read above (dm). The button is 10% of the screen width
        // and each margin is 3%. For example, 1080 gives a 108 px button with 32 px margins.
        RelativeLayout.LayoutParams lprms = new RelativeLayout.LayoutParams((int) (dm.widthPixels * 0.10), (int) (dm.widthPixels * 0.10));
        lprms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lprms.setMargins((int) (dm.widthPixels * 0.03), (int) (dm.widthPixels * 0.03), (int) (dm.widthPixels * 0.03), (int) (dm.widthPixels * 0.03));
        closeButton.setLayoutParams(lprms);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is stored and applied only when it differs from the saved one.
                // Otherwise the user simply returns to MainActivity.
                if(!selectedLanguage.equals(Preferences.getSelectedLanguage(context))) {
                    // Saving before the manager call means later attachBaseContext calls read the
                    // new code.
                    Preferences.saveSelectedLanguage(context, selectedLanguage);
                    CustomDialogManager.changeSelectedLanguage(context, "");
                }
                else
                {
                    // finish() is not called, so this screen stays on the back stack.
                    Intent mapIntent = new Intent(LanguageSelectionActivity.this, MainActivity.class);
                    startActivity(mapIntent);
                }
            }
        });


        languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group and finds the index whose button has it. If
                // no button matches, for example -1 when the group is cleared, selectedLanguage is
                // left unchanged.
                int radioButtonID = languageRadioGroup.getCheckedRadioButtonId();
                for(int i=0;i<languageList.size();i++)
                {
                    if(languageRadioButton[i].getId() == radioButtonID)
                    {
                        selectedLanguage = languageCodeList.get(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop for analytics activity tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so preferences are read through newBase.
        String lang = Preferences.getSelectedLanguage(newBase);

        if (lang == null)
            lang = Preferences.getDeviceLanguageCode(newBase);

        Locale locale;

        // Chinese codes carry a region after a hyphen: "zh-TW" gives Locale("zh", "TW"). A plain
        // "zh" has no second element, so locArray[1] throws and the catch falls back to a
        // language-only Locale.
        if (lang.startsWith("zh")) {
            try {
                String[] locArray = lang.split("-");
                locale = new Locale(locArray[0], locArray[1]);
            } catch (Exception e) {
                locale = new Locale(lang);
            }
        }
        else
            locale = new Locale(lang);

        // Every resource lookup in this activity then uses the chosen locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, locale));
    }
}
