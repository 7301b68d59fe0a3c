// Stand-in for the in-app billing helper's purchase type (com.selnodex.billing.util is not served):
// an owned item, known by its SKU.
package com.selnodex.billing.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
