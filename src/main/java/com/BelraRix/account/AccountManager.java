package com.belrarix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * Common entry point for account features (signIn, signOut, silentSignIn etc.).
 * Every call is delegated to the {@link AccountFunctions} implementation obtained from
 * {@link AccountProvider}.
 * <p>
 * Client applications should use the shared instance returned by {@link #getInstance()}.
 */
public class AccountManager {

    /**
     * Set on the first getInstance() call. It is public, so callers can also replace or clear it.
     */
    public static AccountManager instance;
    public AccountFunctions accountFunctions;

    /**
     * Fetches the implementation once, at construction. If AccountProvider returns null, every
     * method below does nothing.
     */
    public AccountManager() {
        if (accountFunctions == null){
            accountFunctions = AccountProvider.getAccount();
        }
    }

    /**
     * <p>This method will sign in silently, without showing any UI, and will notify the
     * result to the App through the {@link AccountsSignInCallback} interface.</p>
     * @param context {@code Context} to interact with the current state of the application
     * @param callback Callback to notify the application.
     */
    public void silentSignInAccount(Context context, AccountsSignInCallback callback) {
        // With no implementation, the call is skipped and the callback is never invoked.
        if (accountFunctions != null) {
            accountFunctions.silentSignInAccount(context, callback);
        }
    }

    /**
     * <p>This method will sign out from the account. The result is notified to the
     * application through the {@link AccountsSignOutCallback} interface.</p>
     * @param context {@code Context} to interact with the current state of the application
     * @param callback Callback to notify the application.
     */
    public void signOutAccount(Context context, AccountsSignOutCallback callback) {
        if (accountFunctions != null) {
            accountFunctions.signOutAccount(context, callback);
        }
    }

    /**
     * <p>This method will revoke sign in account access. The result is notified to the
     * application through {@link AccountsRevokeAccessCallback} interface.</p>
     * @param context {@code Context} to interact with the current state of the application
     * @param callback Callback to notify the application.
     */
    public void revokeAccountAccess(Context context, AccountsRevokeAccessCallback callback) {
        if (accountFunctions != null){
            accountFunctions.revokeAccountAccess(context, callback);
        }
    }

    /**
     * This method will show the intent to sign in with the account.
     * @param activity Activity to perform start intent
     */
    public void signInAccount(Activity activity) {
        // A null fragment means the activity itself starts the sign in screen.
        signInAccount(activity, null);
    }

    /**
     * <p>This method will show the intent to sign in with the account.
     * it is for nested activity/fragment</p>
     * @param activity {@code Activity} to perform start intent
     * @param fragment {@code Fragment} to perform start intent
     */
    public void signInAccount(Activity activity, Object fragment) {
        if (accountFunctions != null){
            accountFunctions.signInAccount(activity, fragment);
        }
    }

    /**
     * <p>This method will call after result from intent {@link #signInAccount(Activity)} is
     * obtained. and give callback to activity/fragment through {@link AccountsSignInCallback}</p>
     * @param requestCode Request code of the intent
     * @param resultCode Result code of the intent
     * @param data Data containing sign in data
     * @param callback Callback to notify the application
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data, AccountsSignInCallback callback){
        // Must be forwarded from onActivityResult of the same activity or fragment that started
        // sign in, or the callback never fires.
        if (accountFunctions != null){
            accountFunctions.processActivityResult(requestCode, resultCode, data, callback);
        }
    }

    /**
     * <p>Passes {@code AccountSignInRequestParams}, for example with a server client id,
     * to be used for the sign in requests.</p>
     * @param context {@code Context} to interact with the current state of the application
     * @param requestParams {@code AccountSignInRequestParams} with server client id
     */
    public void signInRequestParams(Context context, AccountSignInRequestParams requestParams) {
        // Call this before the sign in methods so the params apply to later requests.
        if (accountFunctions != null){
            accountFunctions.signInRequestParams(context, requestParams);
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

}
