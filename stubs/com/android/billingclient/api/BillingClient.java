// Stand-in for the Play Billing client library.
// There is no Play Store here, so it answers unpaid: connecting and queries answer OK, the billing flow ends
// in the user's cancel, no purchase is owned, and a consume answers OK with its token.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored and nothing connects to Google Play, whereas the library's client
     * binds to the Play Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers OK at once inside this call, whereas the library replies later on the main
        // thread. onBillingServiceDisconnected is never called here.
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        // Makes a detail for every requested SKU, whether or not it exists, and ignores the type;
        // the library returns only products that Play knows. A list that was never set throws
        // NullPointerException here.
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Ignores the activity and params and calls the listener inside this call, with no
        // purchase screen; the library shows Play's purchase UI and reports the result later.
        listener.onPurchasesUpdated(new BillingResult(1), null);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Answers OK inside the call with the token it was given, without checking that such a
        // purchase is owned.
        responseListener.onConsumeResponse(new BillingResult(0), params.getPurchaseToken());
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Always an OK result with a new empty list, whatever the type.
        return new Purchase.PurchasesResult(new BillingResult(0), new ArrayList<Purchase>());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
