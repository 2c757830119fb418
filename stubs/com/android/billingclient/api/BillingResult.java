// Stand-in for the Play Billing client library.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    /**
     * Holds only a response code, whereas the library's result also carries a debug message.
     */
    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
