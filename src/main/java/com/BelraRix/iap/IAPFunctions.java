/*
 * Declares the billing operations an app drives: connecting, setting an RSA public key, querying
 * product details and owned purchases, starting a purchase, and passing activity results back.
 * Purchase and query outcomes arrive through listeners registered with the add methods, because
 * queryPurchases and queryAllPurchases return nothing and take no callback. Add listeners before
 * querying, and remove them when done.
 */
package com.belrarix.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Billing contract. IAPManager forwards every call to one implementation of it, obtained from
 * IAPProvider. productType 2 is a subscription, any other value a one-time product.
 */
public interface IAPFunctions {

    void checkIAPReady(Activity activity, IAPSetupCallback setupCallback);

    void setPublicKey(String rsaKey);

    void addOnPurchaseFinishedCallback(OnPurchaseFinishedCallback callback);

    void removeOnPurchaseFinishedCallback(OnPurchaseFinishedCallback callback);

    void queryProducts(Context context, List<String> productIds, int productType, OnProductsInfoCallback callback);

    void addOnQueryPurchaseCallback(OnQueryPurchaseCallback callback);

    void removeOnQueryPurchaseCallback(OnQueryPurchaseCallback callback);

    void queryPurchases(Context context, int productType);

    void queryAllPurchases(Context context);

    void processActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void buyIAP(Activity activity, String productId, String productToken, int productType);
}
