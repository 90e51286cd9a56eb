/*
 * Runs ContactPickerModule's pick flow against a resumed MainActivity. pickContact starts an
 * ACTION_PICK activity for a result, and the test answers through the host's onActivityResult with
 * a contact URI. The module then queries a registered contacts provider and resolves with a JSON
 * string of the name and numbers. A cancelled result rejects with CANCELLED.
 */
package com.BelraRix.gpsutils.contactPicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    /** The contacts provider as the system picker leaves it: one contact with one mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[] {"+49 89 123", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // HAS_PHONE_NUMBER is 1, so the module goes on to look up this contact's numbers.
            contact.addRow(new Object[] {7, "Ada", 1});
            return contact;
        }

        /**
         * The remaining provider members return neutral values; the module only calls query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactResolvesAsJson() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the module's contact and phone
        // queries to this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        host.context.onHostResume(activity);
        ContactPickerModule module = host.module("ContactPicker");

        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.pickContact(p);
        // The shadow records the pick request, and its requestCode is passed back so that the
        // module's result listener recognises the result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        host.context.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        // TYPE_MOBILE is rendered as the label "Mobile" in the numbers array.
        assertEquals("{\"name\":\"Ada\",\"numbers\":[{\"number\":\"+49 89 123\",\"type\":\"Mobile\"}]}", p.value);
    }

    @Test
    public void nothingPickedRejects() throws Exception {
        // No provider is registered here, since a cancelled result with null data never reaches a
        // query.
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        host.context.onHostResume(activity);
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        ((ContactPickerModule) host.module("ContactPicker")).pickContact(p);
        host.context.onActivityResult(activity, shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_CANCELED, null);
        assertEquals("CANCELLED", p.code);
    }
}
