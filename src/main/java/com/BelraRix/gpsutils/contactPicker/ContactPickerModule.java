/*
 * Lets JavaScript pick a contact from the system contacts app and returns its name and phone
 * numbers. pickContact stores the caller's promise and starts the picker activity, and
 * onActivityResult settles that promise, since the module listens for activity results from the
 * constructor onward. The chosen contact's row supplies its id, display name and a has-number
 * flag. A second query over the phone rows for that id builds a JSON string of the form {name,
 * numbers:[{number, type}]}. Cancelling, an empty result, a contact without numbers or a null
 * cursor all reject with CANCELLED, and exceptions reject with ERROR.
 */
package com.BelraRix.gpsutils.contactPicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactPickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Request code that tags the picker launch, so onActivityResult can ignore results meant for
     * other requests.
     */
    private static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Promise of the latest pickContact call, settled in onActivityResult.
     */
    private Promise promise;

    public ContactPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @NonNull
    @Override
    public String getName() {
        return "ContactPicker";
    }

    @ReactMethod
    public void pickContact(Promise promise) {

        Activity currentActivity = getCurrentActivity();
        // Without an activity the picker cannot be launched, so the promise is rejected at once.
        if (currentActivity == null) {
            promise.reject("NO_ACTIVITY", "No current activity");
            return;
        }

        this.promise = promise;

        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);

        currentActivity.startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_CONTACT_REQUEST) return;

        if (resultCode != Activity.RESULT_OK) {
            promise.reject("CANCELLED", "Contact selection cancelled");
            return;
        }

        // Content URI of the chosen contact row, which is queried below.
        Uri uri = data.getData();
        if (uri == null) {
            promise.reject("CANCELLED", "Contact selection cancelled");
            return;
        }

        try {
            Cursor cursor = activity.getContentResolver()
                    .query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                String contactId = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);

                int hasNumberIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                int hasNumber = cursor.getInt(hasNumberIndex);

                // Closed before the phone query, because only the values already read are needed
                // from it.
                cursor.close();

                if (hasNumber > 0) {

                    // Selects every phone row whose CONTACT_ID equals the chosen contact's id,
                    // passing the id as a bound parameter.
                    Cursor phoneCursor = activity.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{ contactId },
                            null
                    );

                    if (phoneCursor != null) {

                        JSONObject contactObj = new JSONObject();
                        contactObj.put("name", name);

                        JSONArray numbersArray = new JSONArray();

                        // Each phone row adds one number with its type label, so a contact may
                        // yield several entries, or none if no rows match.
                        while (phoneCursor.moveToNext()) {

                            String number = phoneCursor.getString(
                                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            int type = phoneCursor.getInt(
                                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                            String typeLabel = getPhoneTypeLabel(type);

                            JSONObject numberObj = new JSONObject();
                            numberObj.put("number", number);
                            numberObj.put("type", typeLabel);

                            numbersArray.put(numberObj);
                        }

                        phoneCursor.close();

                        contactObj.put("numbers", numbersArray);

                        // The promise resolves with a JSON string rather than a map, so the JS
                        // side must parse it.
                        promise.resolve(contactObj.toString());
                        return;
                    }
                }
            }

        } catch (Exception e) {
            promise.reject("ERROR", "Failed to fetch contact: " + e.getMessage());
            return;
        }

        // Reached when the contact row is missing, the contact has no phone numbers, or the phone
        // query returns null.
        promise.reject("CANCELLED", "Contact selection cancelled");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Not needed here
    }

    /**
     * Maps the Phone.TYPE codes for home, mobile, work and other to labels; any other code yields
     * Unknown.
     */
    private String getPhoneTypeLabel(int type) {
        switch (type) {
            case 1:  return "Home";
            case 2:  return "Mobile";
            case 3:  return "Work";
            case 7:  return "Other";
            default: return "Unknown";
        }
    }
}
