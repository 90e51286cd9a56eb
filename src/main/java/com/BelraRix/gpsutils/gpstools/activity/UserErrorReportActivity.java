/*
 * Shows a form where a user reports an app error and posts it to a server. attachBaseContext
 * applies the chosen language before the screen is built. onCreate finds the five input fields,
 * prefills the device model and attaches one ErrorClearingWatcher per field. The toolbar's send
 * action checks the trimmed inputs and the consent box, then hands a JSON object to
 * ReportSendTask, which posts it off the main thread and reports the server's answer. The
 * progressDialog field is shared: the task creates it, and both the task and onDestroy dismiss it.
 */
package com.BelraRix.gpsutils.gpstools.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.BelraRix.gpsutils.gpstools.R;
import com.BelraRix.gpsutils.locale.LocaleContextWrapper;
import com.BelraRix.gpsutils.parser.JSONParser;
import com.BelraRix.gpsutils.utils.GPSToolsUtils;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.material.textfield.TextInputLayout;
import com.belrarix.push.PushManager;
import com.renravik.apihelper.URLConstants;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserErrorReportActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ActionBar actionBar;

    /**
     * Each TextInputLayout pairs by position with the EditText on the next line; validation errors
     * are set on the layout, not on the EditText.
     */
    public TextInputLayout userNameLayout, countryNameLayout, mobileModelLayout, errorMessageLayout, emailLayout;
    public EditText userNameInput, countryNameInput, mobileModelInput, errorMessageInput, emailInput;

    public CheckBox consentCheckBox;

    /**
     * Created by ReportSendTask.onPreExecute and dismissed either when the task finishes or when
     * the activity is destroyed, whichever comes first.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void attachBaseContext(Context newBase) {
        // A language the user picked in the app wins; the device language is only the fallback.
        String languageCode = Preferences.getSelectedLanguage(newBase);
        if (languageCode == null) {
            languageCode = Preferences.getDeviceLanguageCode(newBase);
        }
        Locale locale;
        // Chinese codes carry a region, so "zh-TW" becomes Locale("zh", "TW"). A bare "zh" splits
        // into one element, so index 1 throws, and the catch falls back to Locale("zh").
        if (languageCode.startsWith("zh")) {
            try {
                String[] languageArray = languageCode.split("-");
                locale = new Locale(languageArray[0], languageArray[1]);
            } catch (Exception e) {
                locale = new Locale(languageCode);
            }
        } else {
            locale = new Locale(languageCode);
        }
        // Wrapping the base context here makes every resource this activity loads, including the
        // error strings, come from the chosen locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, locale));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The app has one theme, whichever Preferences.getSelectedTheme holds (see DialogThemes).
        // This runs before super.onCreate and setContentView, so it takes effect before the
        // layout is inflated.
        setTheme(com.BelraRix.gpsutils.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_error_report);

        // Hides the status bar so the form uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        toolbar = findViewById(R.id.toolbar_user_error_report);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(com.BelraRix.gpsutils.R.string.text_user_error_report_title));

        userNameLayout = findViewById(R.id.textInputLayout_error_report_user_name);
        countryNameLayout = findViewById(R.id.textInputLayout_error_report_country_name);
        mobileModelLayout = findViewById(R.id.textInputLayout_error_report_mobile_model);
        errorMessageLayout = findViewById(R.id.textInputLayout_error_report_error_message);
        emailLayout = findViewById(R.id.textInputLayout_error_report_email);

        userNameInput = findViewById(R.id.etErrorReport_userName);
        countryNameInput = findViewById(R.id.etErrorReport_countryName);
        mobileModelInput = findViewById(R.id.etErrorReport_mobileModel);
        errorMessageInput = findViewById(R.id.etErrorReport_errorMessage);
        emailInput = findViewById(R.id.etErrorReport_email);

        consentCheckBox = findViewById(R.id.checkBox_consent);

        String deviceName = GPSToolsUtils.getDeviceModel();
        // The device model is filled in before the watchers are attached, so setting it does not
        // run the error-clearing code. The field stays editable and is validated like the others.
        mobileModelInput.setText(deviceName);

        userNameInput.addTextChangedListener(new ErrorClearingWatcher(userNameInput));
        countryNameInput.addTextChangedListener(new ErrorClearingWatcher(countryNameInput));
        mobileModelInput.addTextChangedListener(new ErrorClearingWatcher(mobileModelInput));
        errorMessageInput.addTextChangedListener(new ErrorClearingWatcher(errorMessageInput));
        emailInput.addTextChangedListener(new ErrorClearingWatcher(emailInput));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(com.BelraRix.gpsutils.gpstools.R.menu.feedback_activity_menu, menu);
        // The inflated menu holds the send action that onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A report may still be sending when the activity goes away; dismissing the dialog here
        // keeps it from outliving its window.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == com.BelraRix.gpsutils.gpstools.R.id.action_feedback_send) {
            // The push token is sent with the report as whatever PushManager returns. With
            // org.json, putting a null value removes the key, so the "token" entry is then left
            // out.
            String token = PushManager.getInstance().getToken();
            String userName = userNameInput.getText().toString().trim();
            String countryName = countryNameInput.getText().toString().trim();
            String mobileModel = mobileModelInput.getText().toString().trim();
            String errorMessage = errorMessageInput.getText().toString().trim();
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty()) {
                email = "";
            }
            // All five fields are required, and the email must also match the platform email
            // pattern. Input is trimmed first, so a name of "   " counts as empty.
            if (!userName.isEmpty() && !countryName.isEmpty() && !mobileModel.isEmpty() && !errorMessage.isEmpty() && !email.isEmpty()
                    && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // Consent is checked only once the fields pass. With missing fields and an
                // unticked box, the user sees the field errors and not the consent toast.
                if (consentCheckBox.isChecked()) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject json = new JSONObject();
                    try {
                        jsonObject.put("username", userName);
                        jsonObject.put("countryname", countryName);
                        jsonObject.put("mobilemodel", mobileModel);
                        jsonObject.put("errormessage", errorMessage);
                        jsonObject.put("email", email);
                        // Version and store come from string resources; the app name and platform
                        // are fixed literals.
                        jsonObject.put("version", getResources().getString(com.BelraRix.gpsutils.R.string.appVersionName));
                        jsonObject.put("appname", "GPS Tools");
                        jsonObject.put("platform", "Android");
                        jsonObject.put("store", getResources().getString(com.BelraRix.gpsutils.R.string.storeName_text));
                        jsonObject.put("token", token);
                        new ReportSendTask().execute(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(this, getResources().getString(com.BelraRix.gpsutils.R.string.text_toast_consent_email)
                            , Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // The checks are independent, so every failing field shows its own error in the
                // same pass instead of one at a time.
                if (userName.isEmpty()) {
                    userNameLayout.setErrorEnabled(true);
                    userNameLayout.setError(getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_user_name_error));
                }
                if (countryName.isEmpty()) {
                    countryNameLayout.setErrorEnabled(true);
                    countryNameLayout.setError(getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_country_name_error));
                }
                if (mobileModel.isEmpty()) {
                    mobileModelLayout.setErrorEnabled(true);
                    mobileModelLayout.setError(getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_mobile_model_error));
                }
                if (errorMessage.isEmpty()) {
                    errorMessageLayout.setErrorEnabled(true);
                    errorMessageLayout.setError(getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_error_message_error));
                }
                // One message covers both an empty and a malformed address.
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_email_error));
                }
                // The alert comes on top of the inline errors. Its OK button has no listener, so
                // it only closes the dialog.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(getResources().getString(com.BelraRix.gpsutils.R.string.text_Error_Alert_error_report_fields_missing));
                alertDialog.setNeutralButton(getResources().getString(com.BelraRix.gpsutils.R.string.text_AlertOption_Ok), null);
                alertDialog.show();

            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks both home and send as handled; any other item was already passed to
        // the superclass.
        return true;
    }

    public final class ReportSendTask extends AsyncTask<JSONObject, Void, String> {

        @Override
        public final void onPreExecute() {

            progressDialog = new ProgressDialog(UserErrorReportActivity.this);
            progressDialog.setMessage("Sending...");
            // The dialog cannot be dismissed by back or an outside tap. While it shows it covers
            // the form, so the send action cannot be tapped again until the request returns.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public final String doInBackground(JSONObject... jsonValue) {
            // Server setting: prefs "server_urls", key "errorreport" (the production URL by default)
            String url = getSharedPreferences("server_urls", MODE_PRIVATE)
                    .getString("errorreport", URLConstants.urlPostUserErrorReport);
            HashMap<String, String> hashMap = new HashMap<>();
            // The whole report travels as one form field, "errorreport", whose value is the JSON
            // text.
            hashMap.put("errorreport", jsonValue[0].toString());
            // The raw response string is passed on unchanged; onPostExecute handles a null result
            // as a failed send.
            String responsevalue = new JSONParser().sendPostRequest(url, hashMap);
            return responsevalue;
        }

        @Override
        public final void onPostExecute(String errorReportObject) {

            // The dialog is closed before the response is parsed, so every branch below leaves the
            // screen unblocked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                if (errorReportObject != null) {
                    JSONObject jsonObject = new JSONObject(errorReportObject);
                    // The comparison is exact and case-sensitive. A body without a "status" key
                    // makes getString throw, which falls to the catch and the failure toast.
                    if (jsonObject.getString("status").equals("SUCCESS")) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(UserErrorReportActivity.this);
                        // Not cancelable, so the form is left only through OK, which finishes the
                        // activity.
                        alert.setCancelable(false);
                        alert.setMessage(jsonObject.getString("message"));
                        alert.setNeutralButton(UserErrorReportActivity.this.getResources().getString(com.BelraRix.gpsutils.R.string.text_AlertOption_Ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserErrorReportActivity.this.finish();
                            }
                        });
                        // A form destroyed meanwhile, for example by a rotation, has no window left
                        // to show the alert on.
                        if (!isDestroyed()) alert.show();
                    } else {
                        // Any status other than "SUCCESS" gets the same generic toast; the
                        // server's message is not shown.
                        Toast toast = Toast.makeText(UserErrorReportActivity.this, getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_send_failed), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(UserErrorReportActivity.this, getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_send_failed), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (JSONException e) {
                // Reached when the body is not valid JSON or lacks "status" or "message". The user
                // sees the same failure toast as for a refused report.
                e.printStackTrace();
                Toast toast = Toast.makeText(UserErrorReportActivity.this, getResources().getString(com.BelraRix.gpsutils.R.string.text_error_report_send_failed), Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    // Clears the error shown on a field's layout as soon as the field is edited.
    public final class ErrorClearingWatcher implements TextWatcher {
        /**
         * The EditText this watcher was registered on; afterTextChanged uses its id to pick the
         * matching layout.
         */
        private final View view;

        public ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // The layout is chosen by the id of the watched field: a watcher on emailInput clears
            // emailLayout. Any edit, even deleting characters, clears the error, so it comes back
            // only on the next send attempt.
            View changedView = view;
            int viewId = changedView.getId();
            if (viewId == R.id.etErrorReport_userName) {
                userNameLayout.setError(null);
                userNameLayout.setErrorEnabled(false);
            } else if (viewId == R.id.etErrorReport_countryName) {
                countryNameLayout.setError(null);
                countryNameLayout.setErrorEnabled(false);
            } else if (viewId == R.id.etErrorReport_mobileModel) {
                mobileModelLayout.setError(null);
                mobileModelLayout.setErrorEnabled(false);
            } else if (viewId == R.id.etErrorReport_errorMessage) {
                errorMessageLayout.setError(null);
                errorMessageLayout.setErrorEnabled(false);
            } else if (viewId == R.id.etErrorReport_email) {
                emailLayout.setError(null);
                emailLayout.setErrorEnabled(false);
            }

        }
    }
}
