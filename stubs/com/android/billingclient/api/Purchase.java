// Stand-in for the Play Billing client library.
// A purchase reads its fields from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject json;

    /**
     * Takes only the JSON, whereas the library's constructor also takes the signature. Malformed
     * JSON throws JSONException here.
     */
    public Purchase(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public int getPurchaseState() {
        // Returns the JSON's purchaseState number as written, and 0 when it is absent. The library
        // maps the stored value onto its PurchaseState constants, so the numbers the tests pick
        // carry meaning only through this stub.
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        // False when the field is absent.
        return json.optBoolean("acknowledged");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
