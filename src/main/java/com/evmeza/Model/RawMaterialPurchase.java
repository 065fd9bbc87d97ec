/*
 * Holds one record of ten fields that Gson maps by @SerializedName keys, which match the field
 * names. It differs from the process records by carrying supplier_id and naming its date
 * import_date instead of date. The two full constructors differ only in whether rm_id is given,
 * and the no-argument one leaves every number at 0 and every String at null for Gson to fill. The
 * accessors only read or replace single fields, and nothing here checks ranges, nulls or how the
 * fields relate to each other.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class RawMaterialPurchase {
    /**
     * Record key under the JSON name rm_id; it is 0 unless it is supplied, set, or parsed.
     */
    @SerializedName("rm_id")
    private int rm_id;
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("staff_id")
    private int staff_id;
    /**
     * Stored only as an int id; nothing here resolves it to another object.
     */
    @SerializedName("supplier_id")
    private int supplier_id;
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("rm_name")
    private String rm_name;
    /**
     * Doubles with no check, so a zero or negative quantity or cost is kept as given.
     */
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    /**
     * Uses the JSON key import_date rather than date, so JSON that sends date leaves this field
     * null.
     */
    @SerializedName("import_date")
    private String import_date;
    @SerializedName("status")
    private int status;

    public RawMaterialPurchase() {

    }

    /**
     * Nine arguments without rm_id, which stays 0; all five ids are ints, so swapped ids still
     * compile.
     */
    public RawMaterialPurchase(int user_id,
                               int staff_id,
                               int supplier_id,
                               int grade_id,
                               String rm_name,
                               double qty,
                               double cost,
                               String import_date,
                               int status) {
        this.user_id = user_id;
        this.staff_id = staff_id;
        this.supplier_id = supplier_id;
        this.grade_id = grade_id;
        this.rm_name = rm_name;
        this.qty = qty;
        this.cost = cost;
        this.import_date = import_date;
        this.status = status;
    }

    /**
     * The full form, taking rm_id first and then the nine values in the same order as above.
     */
    public RawMaterialPurchase(int rm_id,
                               int user_id,
                               int staff_id,
                               int supplier_id,
                               int grade_id,
                               String rm_name,
                               double qty,
                               double cost,
                               String import_date,
                               int status) {
        this.rm_id = rm_id;
        this.user_id = user_id;
        this.staff_id = staff_id;
        this.supplier_id = supplier_id;
        this.grade_id = grade_id;
        this.rm_name = rm_name;
        this.qty = qty;
        this.cost = cost;
        this.import_date = import_date;
        this.status = status;
    }

    public int getRm_id() {
        return rm_id;
    }

    public void setRm_id(int rm_id) {
        this.rm_id = rm_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public String getRm_name() {
        return rm_name;
    }

    public void setRm_name(String rm_name) {
        this.rm_name = rm_name;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getImport_date() {
        return import_date;
    }

    public void setImport_date(String import_date) {
        this.import_date = import_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
