package com.belrarix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * Uses Google sign in. The client is built lazily by initClient and reused until
 * signInRequestParams clears it.
 */
public class GmsAccount implements AccountFunctions {
    public static final String TAG = "GoogleIdAccount";
    public GoogleSignInClient client;
    public AccountSignInRequestParams requestParams;

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data, AccountsSignInCallback callback) {
        // 1001 is the request code used when starting the sign in intent
        if (requestCode == 1001){
            GoogleSignInResult signInResultHolder;
            // A null Intent gives an internal error status instead of a crash.
            if (data == null) {
                signInResultHolder = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status signInStatus = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // A missing account counts as failure even if the intent holds a success status. A
                // missing status falls back to internal error.
                if (signInAccount == null) {
                    signInResultHolder = new GoogleSignInResult(null, signInStatus == null ? Status.RESULT_INTERNAL_ERROR : signInStatus);
                } else {
                    signInResultHolder = new GoogleSignInResult(signInAccount, Status.RESULT_SUCCESS);
                }
            }
            Status status = signInResultHolder.getStatus();
            if (status.isSuccess() && signInResultHolder.getSignInAccount() != null){
                GoogleSignInAccount googleSignInAccount = signInResultHolder.getSignInAccount();
                if (callback != null) {
                    // Arguments follow the AccountsDetails constructor order. Gender is always 0
                    // and country code is always null. The photo URL is converted with toString only
                    // when it is non-null.
                    callback.onSuccess(new AccountsDetails(googleSignInAccount.getDisplayName(), googleSignInAccount.getFamilyName(), googleSignInAccount.getGivenName(), googleSignInAccount.getEmail(),
                            0, googleSignInAccount.getIdToken(), null, googleSignInAccount.getPhotoUrl() != null ? googleSignInAccount.getPhotoUrl().toString() : null));
                }
                if (googleSignInAccount != null) {
                    Log.i(TAG, googleSignInAccount.getDisplayName() + " signIn success" + " loginData");
                }
            } else {
                if (callback != null) {
                    // The failure callback gets a generic exception. The actual status is only
                    // logged.
                    callback.onFailed(new Exception("Google SignIn Failed "));
                }
                Log.i(TAG, "loginData signIn failed: " + status);
            }
        }
    }

    @Override
    public void revokeAccountAccess(Context context, AccountsRevokeAccessCallback callback) {
        // Builds the client on first use, from the defaults plus any request params set earlier.
        initClient(context);
        if (client != null){
            client.revokeAccess().addOnCompleteListener(new RevokeAccessCompleteListener(callback));
        }
    }

    /**
     * Does nothing once a client exists. Changed request params take effect only after the client
     * is reset to null.
     */
    public final void initClient(Context context) {
        if (client == null){
            // The default options plus the email scope.
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
            // A client id turns on idTokenRequested. The builder checks that the id is non-empty
            // and that it matches any server client id already in the defaults.
            if (requestParams != null && requestParams.getClientId() != null) {
                builder.requestIdToken(requestParams.getClientId());
            }
            GoogleSignInOptions signInOptions = builder.build();
            // An Activity context ties the client to that activity and its main looper. Any other
            // context gets a client with no activity and the process main looper.
            if (context instanceof Activity) {
                client = GoogleSignIn.getClient((Activity) context, signInOptions);
            } else {
                client = GoogleSignIn.getClient(context, signInOptions);
            }
        }
    }

    @Override
    public void silentSignInAccount(Context context, AccountsSignInCallback callback) {
        // Resolution order (Play services): an eligible cached sign in first, then an immediate
        // failure when there is no sign in implementation, then a real silent sign in request.
        initClient(context);
        // The callback is passed to the listeners unchecked, so it may be null here.
        Task<GoogleSignInAccount> tasks = client.silentSignIn();
        tasks.addOnSuccessListener(new SilentSignInSuccessListener(this, callback));
        tasks.addOnFailureListener(new SilentSignInFailureListener(callback));
    }

    @Override
    public void signInAccount(Activity activity, Object fragment) {
        initClient(activity);
        GoogleSignIn.getLastSignedInAccount(activity);
        // Play services picks the sign in screen: its own, a fallback, or the NO_IMPL action when
        // it has no implementation.
        Intent intent = client.getSignInIntent();
        // Request code 1001 must match the check in processActivityResult. A fragment of neither
        // Fragment type starts nothing.
        if (fragment != null) {
            if (fragment instanceof Fragment) {
                ((Fragment) fragment).startActivityForResult(intent, 1001);
            } else if (fragment instanceof android.app.Fragment) {
                ((android.app.Fragment) fragment).startActivityForResult(intent, 1001);
            }
        } else {
            activity.startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void signInRequestParams(Context context, AccountSignInRequestParams requestParams) {
        // Clearing the client forces initClient to rebuild it with the new params. Otherwise,
        // params set after first use would be ignored.
        this.requestParams = requestParams;
        client = null;
        initClient(context);
    }

    @Override
    public void signOutAccount(Context context, AccountsSignOutCallback callback) {
        initClient(context);
        if (client != null){
            Task<Void> task = client.signOut();
            task.addOnSuccessListener(new SignOutSuccessListener(callback));
            task.addOnFailureListener(new SignOutFailureListener(callback));
        }
    }

}
