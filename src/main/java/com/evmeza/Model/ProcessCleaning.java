/*
 * Holds one record of ten fields that Gson maps to and from JSON through the @SerializedName keys,
 * which repeat the field names exactly. Gson reads and writes the private fields directly, so the
 * getters and setters serve other callers and are not on the JSON path. The two full constructors
 * differ only in whether cp_id is supplied, and the no-argument one gives Gson an empty instance
 * to fill. No field is checked or derived, so any value, including a negative quantity or a null
 * name or date, is kept as given.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class ProcessCleaning {
    /**
     * Key of the record; it stays 0 when the nine-argument constructor is used, or when Gson reads
     * JSON that has no cp_id.
     */
    @SerializedName("cp_id")
    private int cp_id;
    @SerializedName("pm_id")
    private int pm_id;
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("cp_name")
    private String cp_name;
    /**
     * Quantity and cost are doubles, so a value such as 12.5 keeps its fraction; no unit or
     * currency is stored with them.
     */
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    /**
     * Kept as raw text from JSON or from the caller; no date format is parsed or enforced.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private int status;

    public ProcessCleaning() {

    }

    /**
     * Sets every field except cp_id, which keeps the int default of 0.
     */
    public ProcessCleaning(int pm_id,
                           int staff_id,
                           int grade_id,
                           int user_id,
                           String cp_name,
                           double qty,
                           double cost,
                           String date,
                           int status) {
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.user_id = user_id;
        this.cp_name = cp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    /**
     * Makes the same assignments as the constructor above, plus cp_id as the first argument.
     */
    public ProcessCleaning(int cp_id,
                           int pm_id,
                           int staff_id,
                           int grade_id,
                           int user_id,
                           String cp_name,
                           double qty,
                           double cost,
                           String date,
                           int status) {
        this.cp_id = cp_id;
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.user_id = user_id;
        this.cp_name = cp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public int getPm_id() {
        return pm_id;
    }

    public void setPm_id(int pm_id) {
        this.pm_id = pm_id;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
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

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
