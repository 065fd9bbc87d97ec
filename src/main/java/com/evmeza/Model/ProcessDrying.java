/*
 * Holds one record of ten fields that Gson fills from JSON, and writes back, using @SerializedName
 * keys equal to the field names. The layout matches ProcessCleaning, with dp_id and dp_name in
 * place of cp_id and cp_name. Construction either leaves dp_id at 0 or takes it as the first
 * argument. The accessors only read or replace single fields, and no field is validated or derived
 * from another. The no-argument constructor leaves every number at 0 and every String at null
 * until Gson or the setters fill them.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class ProcessDrying {
    /**
     * Record key; it is 0 unless it is passed to the ten-argument constructor, set through
     * setDp_id, or present in the parsed JSON.
     */
    @SerializedName("dp_id")
    private int dp_id;
    @SerializedName("pm_id")
    private int pm_id;
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("dp_name")
    private String dp_name;
    /**
     * Plain doubles; nothing here checks that they are positive or relates cost to qty.
     */
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    /**
     * Stored as a String, so its format is whatever the JSON source or the caller supplies.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private int status;

    public ProcessDrying() {

    }

    /**
     * Omits dp_id, which therefore keeps the int default of 0.
     */
    public ProcessDrying(int pm_id,
                         int staff_id,
                         int grade_id,
                         int user_id,
                         String dp_name,
                         double qty,
                         double cost,
                         String date,
                         int status) {
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.user_id = user_id;
        this.dp_name = dp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    /**
     * The full form, taking dp_id first and then the same nine values in the same order.
     */
    public ProcessDrying(int dp_id,
                         int pm_id,
                         int staff_id,
                         int grade_id,
                         int user_id,
                         String dp_name,
                         double qty,
                         double cost,
                         String date,
                         int status) {
        this.dp_id = dp_id;
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.user_id = user_id;
        this.dp_name = dp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    public int getDp_id() {
        return dp_id;
    }

    public void setDp_id(int dp_id) {
        this.dp_id = dp_id;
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

    public String getDp_name() {
        return dp_name;
    }

    public void setDp_name(String dp_name) {
        this.dp_name = dp_name;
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
