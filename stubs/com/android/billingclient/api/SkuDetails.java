// Stand-in for the Play Billing client library.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * The library builds details from Play's JSON for the product; here the argument is the bare
     * SKU, which getSku returns, and there is no price or title.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
