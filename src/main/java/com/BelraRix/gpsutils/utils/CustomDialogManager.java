/*
 * Lets the user pick the app language, applies the chosen locale and relaunches into it. It also
 * offers a dialog of hidden switches that clear saved alert lists or start trial periods. The
 * language chooser narrows the configured languages to the available ones and preselects the saved
 * choice or a default taken from the device. On apply it stores the choice, resets
 * language-dependent data, caches and views, and calls changeSelectedLanguage to relaunch.
 * SetAppLanguage, called with an Activity, turns the saved code into a Locale and pushes it into
 * that Activity's resources; the static fields carry chooser state into its click listeners, so a
 * second chooser opened at the same time would overwrite them.
 */
package com.BelraRix.gpsutils.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelraRix.gpsutils.AppResources.ArrayResources;
import com.BelraRix.gpsutils.AppResources.DrawableResources;
import com.BelraRix.gpsutils.AppResources.IdResources;
import com.BelraRix.gpsutils.AppResources.LayoutResources;
import com.BelraRix.gpsutils.AppResources.RawResources;
import com.BelraRix.gpsutils.AppResources.StringResources;
import com.BelraRix.gpsutils.AppResources.StyleResources;
import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.LocationHandler;
import com.BelraRix.gpsutils.activity.TransitionActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class CustomDialogManager {
    /**
     * Set when the chooser opens; the apply listener reads it later to check the device's 24-hour
     * clock setting.
     */
    static Context appContext;
    /**
     * The language code currently picked in the chooser. It starts as the saved preference or the
     * device-derived default, the radio group listener updates it, and the apply listener saves
     * it.
     */
    static String selectedLanguage;
    static RelativeLayout mainLayout;
    static ImageView backgroundImage;

    /**
     * These codes are accepted by activateCheatCode, and cheatCodeDialog maps each of its
     * checkboxes to one of them.
     */
    public static final int CC_CLEAR_SAVED_RAIN_ALERT_DATA = 1;
    public static final int CC_CLEAR_SAVED_SEVERE_ALERT_DATA = 2;
    public static final int CC_ACTIVATE_WEATHER_PRO_TRAIL = 3;
    public static final int CC_ACTIVATE_TREKKING_PRO_TRAIL = 4;

    /**
     * path is only used if the app runs as an instant app, where changeSelectedLanguage appends it
     * to the deep-link address used to relaunch.
     */
    public static void customDialogChooseLanguage(final Context context, final String path) {

        // The name and code arrays are parallel: entry i of one belongs to entry i of the other,
        // so both resources must keep the same order and length.
        final ArrayList<String> languageNamesArray = new ArrayList<String>(
                Arrays.asList(context.getResources().getStringArray(ArrayResources.Choose_LanguageList)));
        final ArrayList<String> languageCodeArray = new ArrayList<String>(
                Arrays.asList(context.getResources().getStringArray(ArrayResources.Choose_LanguageCode)));

        final ArrayList<String> availLanguageValueArray = new ArrayList<String>();
        final ArrayList<String> availLanguageTextArray = new ArrayList<String>();
        appContext = context;
        // Copies only the languages that LanguageAvailability reports as available, and keeps the
        // pairing; if the name at index 2 is skipped, its code at index 2 is skipped too.
        for (int i = 0; i < languageNamesArray.size(); i++) {
            if (LanguageAvailability.isLanguageAvailable(context, languageNamesArray.get(i))) {
                availLanguageValueArray.add(languageCodeArray.get(i));
                availLanguageTextArray.add(languageNamesArray.get(i));
            }
        }
        selectedLanguage = Preferences.getSelectedLanguage(context);
        // With no saved choice yet, a default is derived from the device locale.
        if (selectedLanguage == null) {
            String language = Preferences.getDeviceLanguageName(context);
            String code = Preferences.getDeviceLanguageCode(context);
            PackageManager packageManager = context.getPackageManager();
            Resources resources = null;
            try {
                // A regular install reads the locale from the system's "android" package
                // resources, while an instant app falls back to its own resources.
                if (!context.getPackageManager().isInstantApp())
                    resources = packageManager.getResourcesForApplication("android");
                else
                    resources = context.getResources();
                // If the lookup throws NameNotFoundException, code and language keep the values
                // read earlier from preferences.
                code = resources.getConfiguration().locale.getLanguage();
                language = resources.getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The device language code and name are saved whether or not the lookup succeeded.
            Preferences.saveDeviceLanguageCode(context, code);
            Preferences.saveDeviceLanguageName(context, language);
            // The device language is preselected only if it is in the available list; for example,
            // a device code "de" that is not available gives "en".
            if(availLanguageValueArray.contains(code))
                selectedLanguage = code;
            else
                selectedLanguage = "en";
        }
        final Dialog dialog = new Dialog(context, DialogThemes.getDialogTheme(Preferences.getSelectedTheme(context)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutResources.chooselanguage);
        dialog.setCancelable(true);

        backgroundImage = (ImageView) dialog.findViewById(IdResources.iv_bg_image);
        mainLayout = (RelativeLayout) dialog.findViewById(IdResources.rl_GpsToolsLayout);
        BackgroundHelper.applyBackground(context, mainLayout, backgroundImage);

        //adding a radio button for each available language
        final RadioButton[] rb = new RadioButton[availLanguageTextArray.size()];
        final RadioGroup rg = (RadioGroup) dialog.findViewById(IdResources.radiogroup_chooselanguage);
        for (int i = 0; i < availLanguageTextArray.size(); i++) {
            rb[i] = new RadioButton(context);
            rb[i].setText(availLanguageTextArray.get(i));
            rb[i].setId(i);
            rb[i].setTextAppearance(context, StyleResources.style_tMedium);
            rb[i].setTextColor(Color.WHITE);
            // Checks the button whose code matches the current selection; if none matches, no
            // button is checked and selectedLanguage keeps its default.
            if (availLanguageValueArray.get(i).equals(selectedLanguage))
                rb[i].setChecked(true);
            else
                rb[i].setChecked(false);
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            rg.addView(rb[i], rprms);
        }
        ImageButton btnClose = (ImageButton) dialog.findViewById(IdResources.imageView_close_chooselanguage);
        final boolean isFirstLaunch = Preferences.getFirstLaunch(context);
        // On first launch the dialog cannot be closed or cancelled, so the user must apply a
        // language.
        if (isFirstLaunch) {
            btnClose.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageButton btnApply = (ImageButton) dialog.findViewById(IdResources.button_apply_language);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies only when the language really changed, or always on first launch, so
                // that the default is stored even if the user never touched the list.
                if (!selectedLanguage.equals(Preferences.getSelectedLanguage(context)) || isFirstLaunch) {
                    Preferences.saveSelectedLanguage(context, selectedLanguage);
                    // A later change sets the restart flag. The first launch instead resets the
                    // session count and may switch the time format to match the device.
                    if (!isFirstLaunch) {
                        Preferences.saveAppRestartFromDialogPriority(context, true);
                    } else {//first launch
                        Preferences.setSessionCount(context, 0);
                        //follow the device's 24-hour setting for the time format
                        if (DateFormat.is24HourFormat(appContext))
                            Preferences.setTimeFormat(appContext, 1);
                    }
                    // Clearing the first-launch flag here makes the close button and cancelling
                    // available the next time the chooser opens.
                    Preferences.saveFirstLaunch(context, false);
                    // Language-dependent data, caches and views are reset before the relaunch, so
                    // nothing built in the old language carries over.
                    AppStateReset.resetLanguageDependentData(context);
                    AppStateReset.resetLanguageDependentCache(context);
                    AppStateReset.resetLanguageDependentViews(context);

                    changeSelectedLanguage(context, path);
                }
                dialog.dismiss();
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button's index; since ids equal indexes, the match comes at i
                // == buttonId.
                int buttonId = rg.getCheckedRadioButtonId();
                for (int i = 0; i < availLanguageTextArray.size(); i++) {
                    if (rb[i].getId() == buttonId) {
                        selectedLanguage = availLanguageValueArray.get(i);
                        break;
                    }
                }
            }
        });
        dialog.show();
    }
    /**
     * Shows a full-screen loading overlay and sets the default locale to the saved language. It
     * then starts either the deep link (instant app) or TransitionActivity so the UI is rebuilt in
     * the new language.
     */
    public static void changeSelectedLanguage(final Context context, String path) {
        final Dialog dialog = new Dialog(context, StyleResources.InstructionDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(DrawableResources.bg_trans_black);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView messageText = new TextView(context);
        // The text view needs a fixed id so the progress bar can be placed ABOVE it in the
        // RelativeLayout.
        messageText.setId(IdResources.language_choose_tv);
        messageText.setText(context.getResources().getString(StringResources.text_ProgressBar_Loading));
        messageText.setTextAppearance(context, StyleResources.style_tLarge);
        messageText.setTextColor(Color.BLACK);
        messageText.setTypeface(Typeface.SERIF, Typeface.BOLD);
        messageText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(messageText, tvParams);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);

        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressParams.addRule(RelativeLayout.ABOVE, messageText.getId());
        layout.addView(progressBar, progressParams);

        dialog.setContentView(layout);
        dialog.show();
        // Reads back the value the apply listener just saved, so saveSelectedLanguage must run
        // before this method.
        String selectedLanguage = Preferences.getSelectedLanguage(context);
        // Here the whole saved code becomes the Locale's language, with no split into language and
        // region as in SetAppLanguage.
        Locale.setDefault(new Locale(selectedLanguage));
        //instant apps reopen through the web url deep link
        if (context.getPackageManager().isInstantApp()) {
            // For an instant app the relaunch goes through a browsable VIEW intent on the web deep
            // link, limited to this package and ending in path.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/" + path));
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(4194304);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, TransitionActivity.class));
        }
        // The overlay is dismissed as soon as the new activity is requested.
        dialog.dismiss();
    }

    /**
     * The context must be an Activity, or the cast further down throws ClassCastException. With no
     * saved language the method returns early and leaves the locale unchanged.
     */
    public static void SetAppLanguage(Context context) {
        String selectedLanguage = Preferences.getSelectedLanguage(context);
        if (selectedLanguage == null) {
            return;
        }
        Locale locale = null;
        // Codes starting with "zh" carry a region after a hyphen: "zh-tw" splits into language
        // "zh" and region "tw". A code with no hyphen makes parts[1] throw, and the catch falls
        // back to the whole code, so "zh" gives Locale("zh").
        if (selectedLanguage.startsWith("zh")) {//for zh-cn/zh-tw
            try {
                String[] parts = selectedLanguage.split("-");
                locale = new Locale(parts[0], parts[1]);
            } catch (Exception e) {
                locale = new Locale(selectedLanguage);
            }
        } else
            locale = new Locale(selectedLanguage);
        // In screenshot mode the current user location is replaced with a fixed location for this
        // language.
        if(GPSToolsEssentials.isScreenshotMode)
            applyScreenshotLocation(selectedLanguage,context);
        // Sets both the JVM default locale and the configuration of the Activity's base-context
        // resources, so strings loaded from there use the new locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Activity activity = (Activity) context;
        activity.getBaseContext().getResources().updateConfiguration(config,
                activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reads the raw CSV file line by line. The first row whose column 0 equals the language code
     * supplies coordinates from column 3, a quoted "lat,lng" pair, and the scan stops there. Each
     * split row is left in GPSToolsEssentials.preDefinedValues, so afterwards it holds the
     * matching row, or the last row if none matched.
     */
    static void applyScreenshotLocation(String selectedLanguage, Context context){
        InputStream inputStream = context.getResources().openRawResource(
                RawResources.location_localization);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                // split on commas outside of quoted fields
                GPSToolsEssentials.preDefinedValues = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
                try {
                    if(GPSToolsEssentials.preDefinedValues[0].equals(selectedLanguage)){
                        // Strips the quotes and splits the field on its comma; for example,
                        // "\"12.5,45.1\"" gives latitude 12.5 and longitude 45.1.
                        String[] currentloc = GPSToolsEssentials.preDefinedValues[3].replace("\"", "").split(",");
                        LocationHandler.currentUserLocation = new Location("");
                        LocationHandler.currentUserLocation.setLatitude(Double.parseDouble(currentloc[0]));
                        LocationHandler.currentUserLocation.setLongitude(Double.parseDouble(currentloc[1]));
                        // Altitude and accuracy are fixed values, not read from the file.
                        LocationHandler.currentUserLocation.setAltitude(85);
                        LocationHandler.currentUserLocation.setAccuracy(5);
                        break;
                    }
                } catch (Exception e) {
                    // A malformed row, such as one with too few columns or a bad number, is logged
                    // and skipped, and reading moves on to the next line.
                    Log.e("Unknown",e.toString());
                }
            }
        } catch (IOException e1) {
            // A read error ends the scan and is rethrown as an unchecked exception.
            throw new RuntimeException("Error in reading CSV file: " + e1);
        }
    }
    /**
     * Shows a dialog with four checkboxes. On apply, each checked box runs its code through
     * activateCheatCode in a fixed order (weather trial, trekking trial, rain, severe), and then
     * the dialog closes.
     */
    public static void cheatCodeDialog(final Context context) {
        final Dialog dialog = new Dialog(context, DialogThemes.getDialogTheme(Preferences.getSelectedTheme(context)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutResources.dialog_cheat_code);
        dialog.setCancelable(true);

        ImageView cheat_code_dialog_background = (ImageView) dialog.findViewById(IdResources.cheat_code_background_imageView);
        RelativeLayout cheat_code_dialog_background_layout = (RelativeLayout) dialog.findViewById(IdResources.cheat_code_background_relativeLayout);
        BackgroundHelper.applyBackground(context, cheat_code_dialog_background_layout, cheat_code_dialog_background);

        ImageButton cheat_code_close_button = (ImageButton) dialog.findViewById(IdResources.cheat_code_close_imageButton);
        cheat_code_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final CheckBox weatherProCheckBox = (CheckBox) dialog.findViewById(IdResources.cc_weather_pro_checkBox);
        final CheckBox treckingProCheckBox = (CheckBox) dialog.findViewById(IdResources.cc_trekking_pro_checkBox);
        final CheckBox clearRainCheckBox = (CheckBox) dialog.findViewById(IdResources.cc_clear_saved_rain_alerts_checkBox);
        final CheckBox clearSevereCheckBox = (CheckBox) dialog.findViewById(IdResources.cc_clear_saved_severe_alerts_checkBox);

        ImageButton cheat_code_apply_button = (ImageButton) dialog.findViewById(IdResources.cheat_code_apply_button);
        cheat_code_apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(weatherProCheckBox.isChecked())
                    activateCheatCode(context, CC_ACTIVATE_WEATHER_PRO_TRAIL);
                if(treckingProCheckBox.isChecked())
                    activateCheatCode(context, CC_ACTIVATE_TREKKING_PRO_TRAIL);
                if(clearRainCheckBox.isChecked())
                    activateCheatCode(context, CC_CLEAR_SAVED_RAIN_ALERT_DATA);
                if(clearSevereCheckBox.isChecked())
                    activateCheatCode(context, CC_CLEAR_SAVED_SEVERE_ALERT_DATA);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A code that matches no case falls through the switch and changes nothing.
     */
    public static void activateCheatCode(Context context, int code) {
        switch (code) {
            case CC_CLEAR_SAVED_RAIN_ALERT_DATA:
                // Storing null clears the saved list of alerts.
                Preferences.setRainAlertListDetails(context, null);
                break;
            case CC_CLEAR_SAVED_SEVERE_ALERT_DATA:
                Preferences.setSevereAlertListDetails(context, null);
                break;
            // Starts the weather trial: marks it active and unfinished, sets the trial period to 7
            // and records the current time as its start.
            case CC_ACTIVATE_WEATHER_PRO_TRAIL:
                Preferences.setIsDarkSkyTrialPeriodPreference(context, true);
                Preferences.setIsDarkSkyTrialFinishedPreference(context, false);
                Preferences.setTrialPeriod(context, 7);
                Preferences.setDarkskyTrialStartedTimePreference(context, Calendar.getInstance().getTimeInMillis());
                break;
            case CC_ACTIVATE_TREKKING_PRO_TRAIL:
                // The trekking trial also starts the same weather trial, so both trials record a
                // start time of now.
                Preferences.setTrekkingProTrialStartedTimePreference(context, Calendar.getInstance().getTimeInMillis());
                Preferences.setIsTrekkingProTrialPeriodPreference(context, true);

                Preferences.setIsDarkSkyTrialPeriodPreference(context, true);
                Preferences.setIsDarkSkyTrialFinishedPreference(context, false);
                Preferences.setTrialPeriod(context, 7);
                Preferences.setDarkskyTrialStartedTimePreference(context, Calendar.getInstance().getTimeInMillis());
                break;
        }
    }
}
