/*
 * Holds one record of ten Gson-mapped fields keyed by @SerializedName names equal to the field
 * names. It carries its own key rp_id and also an rm_id, under the same JSON key that
 * RawMaterialPurchase uses for its own key. Its constructor arguments run rm_id, grade_id,
 * user_id, staff_id, an order that differs from the other records, and because all of them are
 * ints a misordered call compiles without error. No field is checked, and the accessors only read
 * or replace single values.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class RawMaterialSeperate {
    /**
     * Key of this record; it keeps the int default of 0 when the nine-argument constructor is
     * used.
     */
    @SerializedName("rp_id")
    private int rp_id;
    /**
     * Stored as an int under the JSON key rm_id; nothing here checks that the id refers to an
     * existing record.
     */
    @SerializedName("rm_id")
    private int rm_id;
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("rp_name")
    private String rp_name;
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    /**
     * Uses the key import_date, so JSON that sends date leaves this field null.
     */
    @SerializedName("import_date")
    private String import_date;
    @SerializedName("status")
    private int status;

    public RawMaterialSeperate() {

    }

    /**
     * Omits rp_id; for example, new RawMaterialSeperate(4, 2, 9, 5, ...) sets rm_id 4, grade_id 2,
     * user_id 9 and staff_id 5.
     */
    public RawMaterialSeperate(int rm_id,
                               int grade_id,
                               int user_id,
                               int staff_id,
                               String rp_name,
                               double qty,
                               double cost,
                               String import_date,
                               int status) {
        this.rm_id = rm_id;
        this.grade_id = grade_id;
        this.user_id = user_id;
        this.staff_id = staff_id;
        this.rp_name = rp_name;
        this.qty = qty;
        this.cost = cost;
        this.import_date = import_date;
        this.status = status;
    }

    /**
     * Takes rp_id first, then the same nine values in the same order.
     */
    public RawMaterialSeperate(int rp_id,
                               int rm_id,
                               int grade_id,
                               int user_id,
                               int staff_id,
                               String rp_name,
                               double qty,
                               double cost,
                               String import_date,
                               int status) {
        this.rp_id = rp_id;
        this.rm_id = rm_id;
        this.grade_id = grade_id;
        this.user_id = user_id;
        this.staff_id = staff_id;
        this.rp_name = rp_name;
        this.qty = qty;
        this.cost = cost;
        this.import_date = import_date;
        this.status = status;
    }

    public int getRp_id() {
        return rp_id;
    }

    public void setRp_id(int rp_id) {
        this.rp_id = rp_id;
    }

    public int getRm_id() {
        return rm_id;
    }

    public void setRm_id(int rm_id) {
        this.rm_id = rm_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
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

    public String getRp_name() {
        return rp_name;
    }

    public void setRp_name(String rp_name) {
        this.rp_name = rp_name;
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
