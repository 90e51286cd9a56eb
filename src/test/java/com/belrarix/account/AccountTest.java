/*
 * Checks AccountManager's Google sign-in flow: signInAccount starts the sign-in screen for result,
 * and processActivityResult turns the returned intent into an AccountsDetails or an exception
 * passed to an AccountsSignInCallback. Each test clears the static instance first, so getInstance
 * builds a fresh manager.
 */
package com.belrarix.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Records both callbacks in one list in call order, so a test can check how many results came
     * and which kind each was.
     */
    static class Recorder implements AccountsSignInCallback {
        final List<Object> results = new ArrayList<>();
        @Override public void onSuccess(AccountsDetails accountsDetails) { results.add(accountsDetails); }
        @Override public void onFailed(Exception e) { results.add(e); }
    }

    @Test
    public void signInScreenResultGivesTheAccount() {
        AccountManager.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().signInAccount(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code 1001 is the one processActivityResult must later be given for the
        // result to be handled.
        assertEquals(1001, started.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started.intent.getComponent().getClassName());

        // what Google's sign in screen hands back
        Intent data = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("ana@example.com", "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        Recorder recorder = new Recorder();
        AccountManager.getInstance().processActivityResult(started.requestCode, Activity.RESULT_OK, data, recorder);

        assertEquals("ana@example.com", ((AccountsDetails) recorder.results.get(0)).getEmailId());
    }

    @Test
    public void cancelledOrFailedScreenFailsTheSignIn() {
        AccountManager.instance = null;
        Recorder recorder = new Recorder();
        // A cancelled result with no data still reaches onFailed rather than being ignored.
        AccountManager.getInstance().processActivityResult(1001, Activity.RESULT_CANCELED, null, recorder);
        // a success status without an account still fails
        AccountManager.getInstance().processActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS), recorder);

        assertEquals(2, recorder.results.size());
        // Both failures carry the same message, trailing space included, so a caller cannot tell a
        // cancelled screen from a missing account by the message.
        assertEquals("Google SignIn Failed ", ((Exception) recorder.results.get(0)).getMessage());
        assertEquals("Google SignIn Failed ", ((Exception) recorder.results.get(1)).getMessage());
    }
}
