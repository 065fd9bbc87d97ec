/*
 * Gson fills id, company name and status from the same-named JSON members. Members missing from
 * the reply leave 0 or null.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class Supplier {
    @SerializedName("supplier_id")
    private int supplier_id;
    @SerializedName("company_name")
    private String company_name;
    @SerializedName("status")
    private int status;

    public int getSupplier_id() {
        return supplier_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getStatus() {
        return status;
    }
}
