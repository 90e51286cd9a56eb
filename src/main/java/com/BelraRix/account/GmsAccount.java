package com.belrarix.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import vms.ads.SignInIntents;
import vms.ads.SignInTask;
import vms.ads.SignInCache;
import vms.ads.StringUtils;
import vms.ads.TaskConverter;
import vms.ads.ApiPendingResult;
import vms.ads.DebugLog;
import vms.ads.CompletionSource;
import vms.ads.Preconditions;
import vms.ads.GmsSignInClient;
import vms.ads.ApiContext;
import vms.ads.SignInResultHolder;
import vms.ads.SignInApis;
import vms.ads.SilentSignInOperation;
import vms.ads.ImmediatePendingResult;

/**
 * Uses Google sign in. The client is built lazily by initClient and reused until
 * signInRequestParams clears it.
 */
public class GmsAccount implements AccountFunctions {
    public static final String TAG = "GoogleIdAccount";
    public GmsSignInClient client;
    public AccountSignInRequestParams requestParams;

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data, AccountsSignInCallback callback) {
        // 1001 is the request code used when starting the sign in intent
        if (requestCode == 1001){
            // Calling getClass() on signInMethods throws NullPointerException if that field is
            // null.
            SignInApis.signInMethods.getClass();
            DebugLog logger = SignInIntents.logger;
            SignInResultHolder signInResultHolder;
            // A null Intent gives an internal error status instead of a crash.
            if (data == null) {
                signInResultHolder = new SignInResultHolder(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status signInStatus = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // A missing account counts as failure even if the intent holds a success status. A
                // missing status falls back to internal error.
                if (signInAccount == null) {
                    signInResultHolder = new SignInResultHolder(null, signInStatus == null ? Status.RESULT_INTERNAL_ERROR : signInStatus);
                } else {
                    signInResultHolder = new SignInResultHolder(signInAccount, Status.RESULT_SUCCESS);
                }
            }
            Status status = signInResultHolder.status;
            if (status.isSuccess()){
                GoogleSignInAccount googleSignInAccount = signInResultHolder.account;
                if (callback != null) {
                    // Arguments follow the AccountsDetails constructor order. Gender is always 0
                    // and country code is always null. Field f is converted with toString only
                    // when it is non-null.
                    callback.onSuccess(new AccountsDetails(googleSignInAccount.e, googleSignInAccount.l, googleSignInAccount.k, googleSignInAccount.d,
                            0, googleSignInAccount.c, null, googleSignInAccount.f != null ? googleSignInAccount.f.toString() : null));
                }
                if (googleSignInAccount != null) {
                    Log.i(TAG, googleSignInAccount.e + " signIn success" + " loginData");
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
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.l;
            new HashSet<>();
            new HashMap<>();
            Preconditions.checkNotNull(defaultOptions);
            // Works on a copy of the scope set, so adding or removing scopes leaves the default
            // options unchanged.
            HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
            boolean idTokenRequested = defaultOptions.d;
            String serverClientId = defaultOptions.g;
            Account account = defaultOptions.c;
            String hostedDomain = defaultOptions.h;
            HashMap extensions = GoogleSignInOptions.N0(defaultOptions.i);
            String logSessionId = defaultOptions.j;
            scopes.add(GoogleSignInOptions.m);
            // A client id turns on idTokenRequested. The code checks that the id is non-empty and
            // that it matches any server client id already in the defaults.
            if (requestParams != null && requestParams.getClientId() != null) {
                String clientId = requestParams.getClientId();
                Preconditions.checkNotEmpty(clientId);
                Preconditions.checkArgument("two different server client ids provided", serverClientId == null || serverClientId.equals(clientId));
                serverClientId = clientId;
                idTokenRequested = true;
            }
            // Scopes x and o are never both kept: o is removed whenever x is present.
            if (scopes.contains(GoogleSignInOptions.x)) {
                Scope excludedScope = GoogleSignInOptions.o;
                if (scopes.contains(excludedScope)) {
                    scopes.remove(excludedScope);
                }
            }
            // Scope n is added when idTokenRequested is set and either no account is set or other
            // scopes are present.
            if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.n);
            }
            ArrayList<Scope> scopeList = new ArrayList<>(scopes);
            boolean optionE = defaultOptions.e;
            boolean optionF = defaultOptions.f;
            GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, scopeList, account, idTokenRequested, optionE, optionF, serverClientId, hostedDomain, extensions, logSessionId);
            // An Activity context ties the client to that activity and its main looper. Any other
            // context gets a client with no activity and the process main looper.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Api<GoogleSignInOptions> signInApi = SignInApis.signInApi;
                CompletionSource completionSource = new CompletionSource();
                Looper mainLooper = activity.getMainLooper();
                Preconditions.checkNotNull(mainLooper, "Looper must not be null.");
                com.google.android.gms.common.api.a.a_2 settings = new com.google.android.gms.common.api.a.a_2(completionSource, mainLooper);
                client = new GmsSignInClient(activity, activity, signInApi, signInOptions, settings);
            } else {
                Api<GoogleSignInOptions> signInApi = SignInApis.signInApi;
                CompletionSource completionSource = new CompletionSource();
                Looper mainLooper = Looper.getMainLooper();
                com.google.android.gms.common.api.a.a_2 settings = new com.google.android.gms.common.api.a.a_2(completionSource, mainLooper);
                client = new GmsSignInClient(context, null, signInApi, signInOptions, settings);
            }
        }
    }

    @Override
    public void silentSignInAccount(Context context, AccountsSignInCallback callback) {
        // Resolution order: an eligible cached sign in first, then an immediate failure when the
        // implementation code is 3, then a real silent sign in request.
        initClient(context);
        GmsSignInClient signInClient = client;
        ApiContext apiContext = signInClient.apiContext;
        Context clientContext = signInClient.context;
        GoogleSignInOptions options = (GoogleSignInOptions) signInClient.apiOptions;
        // Implementation code 3 yields an immediate result with Status(4) and no request is
        // queued.
        boolean noImplementation = signInClient.getSignInImplementation() == 3;
        DebugLog logger = SignInIntents.logger;
        logger.debug("silentSignIn()");
        logger.debug("getEligibleSavedSignInResult()");
        Preconditions.checkNotNull(options);
        SignInCache signInCache = SignInCache.getInstance(clientContext);
        GoogleSignInOptions savedOptions;
        // The cache's saved options are read while holding the cache's lock.
        synchronized (signInCache) {
            savedOptions = (GoogleSignInOptions) signInCache.savedOptions;
        }
        SignInResultHolder savedResult;
        // Cache reuse needs several things. Both accounts must match, and two nulls count as a
        // match. Flag e must be off on the request. If the request has d set, the saved options
        // must also have d with the same g. The saved scopes must include every requested scope.
        if (savedOptions != null) {
            Account savedAccount = savedOptions.c;
            Account requestedAccount = options.c;
            // The saved sign in is reused only if it covers the requested options
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.e && ((!options.d || savedOptions.d && StringUtils.equal(options.g, savedOptions.g))
                    && new HashSet<>(savedOptions.L0()).containsAll(new HashSet<>(options.L0())))) {
                GoogleSignInAccount account = SignInCache.getInstance(clientContext).getSavedAccount();
                // Only accepted while it stays valid for more than five minutes
                if (account != null && System.currentTimeMillis() / 1000L < account.h - 300L) {
                    savedResult = new SignInResultHolder(account, Status.RESULT_SUCCESS);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        ApiPendingResult pendingResult;
        if (savedResult != null) {
            logger.debug("Eligible saved sign in result found");
            // Cached and failed results are wrapped as already-completed pending results, so every
            // path reaches the same listeners as a real request.
            BasePendingResult result = new ImmediatePendingResult<>(apiContext);
            result.setResult(savedResult);
            pendingResult = new ApiPendingResult<>(result);
        } else if (noImplementation) {
            SignInResultHolder failedResult = new SignInResultHolder(null, new Status(4));
            BasePendingResult result = new ImmediatePendingResult<>(apiContext);
            result.setResult(failedResult);
            pendingResult = new ApiPendingResult<>(result);
        } else {
            logger.debug("trySilentSignIn()");
            SilentSignInOperation operation = new SilentSignInOperation(apiContext, clientContext, options);
            apiContext.apiManager.enqueue(0, operation);
            pendingResult = new ApiPendingResult<>(operation);
        }
        // The callback is passed to the listeners unchecked, so it may be null here.
        SignInTask tasks = TaskConverter.toTask(pendingResult, GmsSignInClient.accountConverter);
        tasks.addOnSuccessListener(new SilentSignInSuccessListener(this, callback));
        tasks.addOnFailureListener(new SilentSignInFailureListener(callback));
    }

    @Override
    public void signInAccount(Activity activity, Object fragment) {
        initClient(activity);
        SignInCache.getInstance(activity).getSavedAccount();
        GmsSignInClient signInClient = client;
        // Implementation code 0 throws NullPointerException via throw null. Code 3 gives the
        // APPAUTH_SIGN_IN intent. Code 4 gives the plain sign in intent. Any other code gets the
        // NO_IMPL action.
        int implementation = signInClient.getSignInImplementation();
        int implementationIndex = implementation - 1;
        if (implementation == 0) {
            throw null;
        }
        Api.ApiOptions apiOptions = signInClient.apiOptions;
        Context clientContext = signInClient.context;
        Intent intent;
        if (implementationIndex != 2) {
            if (implementationIndex != 3) {
                GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
                SignInIntents.logger.debug("getNoImplementationSignInIntent()", new Object[0]);
                intent = SignInIntents.createSignInIntent(clientContext, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = SignInIntents.createSignInIntent(clientContext, (GoogleSignInOptions) apiOptions);
            }
        } else {
            GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
            SignInIntents.logger.debug("getFallbackSignInIntent()", new Object[0]);
            intent = SignInIntents.createSignInIntent(clientContext, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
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
            SignInTask task = client.signOut();
            task.addOnSuccessListener(new SignOutSuccessListener(callback));
            task.addOnFailureListener(new SignOutFailureListener(callback));
        }
    }

}
