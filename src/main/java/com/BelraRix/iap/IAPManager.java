/*
 * Wraps one IAPFunctions backend behind a process-wide instance and forwards every billing call to
 * it unchanged. IAPProvider.getIAP picks the backend once, from the Context given when the manager
 * is constructed. Each method passes its arguments straight through, so callbacks, result delivery
 * and threading are decided by the backend.
 */
package com.belrarix.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IAPManager {

    public IAPFunctions iapFunctions;

    /**
     * Created lazily by getInstance and kept for the life of the process; the field is public, so
     * other code may also replace or clear it.
     */
    public static IAPManager instance;

    /**
     * Only the first call's context reaches the constructor; later calls return the cached
     * instance and ignore their argument.
     */
    public static IAPManager getInstance(Context context){
        if (instance==null){
            instance = new IAPManager(context);
        }
        return instance;
    }

    public IAPManager(Context context){
        if (iapFunctions==null){
            iapFunctions = IAPProvider.getIAP(context);
        }
    }

    public void checkIAPReady(Activity activity, IAPSetupCallback setupCallback) {
        iapFunctions.checkIAPReady(activity,setupCallback);
    }

    public void setPublicKey(String rsaKey) {
        iapFunctions.setPublicKey(rsaKey);
    }

    public void addOnPurchaseFinishedCallback(OnPurchaseFinishedCallback callback){
        iapFunctions.addOnPurchaseFinishedCallback(callback);
    }

    public void removeOnPurchaseFinishedCallback(OnPurchaseFinishedCallback callback){
        iapFunctions.removeOnPurchaseFinishedCallback(callback);
    }

    public void queryProducts(Context context,
                              List<String> productIds,
                              int productType,
                              OnProductsInfoCallback callback){
        iapFunctions.queryProducts(context, productIds, productType, callback);
    }

    public void addOnQueryPurchaseCallback(OnQueryPurchaseCallback callback){
        iapFunctions.addOnQueryPurchaseCallback(callback);
    }

    public void removeOnQueryPurchaseCallback(OnQueryPurchaseCallback callback){
        iapFunctions.removeOnQueryPurchaseCallback(callback);
    }

    public void queryPurchases(Context context, int productType) {
        iapFunctions.queryPurchases(context,productType);
    }

    public void queryAllPurchases(Context context) {
        iapFunctions.queryAllPurchases(context);
    }

    /**
     * Passes the activity result on without checking requestCode or resultCode; the backend
     * decides what it handles.
     */
    public void processActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        iapFunctions.processActivityResult(context,requestCode,resultCode,data);
    }

    public void buyIAP(Activity activity, String productId, String productToken, int productType) {
        iapFunctions.buyIAP(activity,productId,productToken,productType);
    }
}
