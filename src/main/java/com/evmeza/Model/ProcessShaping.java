/*
 * Holds one record of ten fields that Gson maps to and from JSON by @SerializedName keys equal to
 * the field names. It has the same content as the cleaning and drying records, but here user_id
 * comes before pm_id, both in field order and in both constructors. Because every id is an int,
 * passing arguments in another record's order still compiles and silently puts values in the wrong
 * fields. No field is validated, and the accessors only read or replace single values.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class ProcessShaping {
    /**
     * Record key; it remains 0 unless it is supplied to the ten-argument constructor, set by
     * setSp_id, or found in the JSON.
     */
    @SerializedName("sp_id")
    private int sp_id;
    /**
     * Placed before pm_id; for example, new ProcessShaping(7, 3, ...) stores 7 in user_id and 3 in
     * pm_id.
     */
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("pm_id")
    private int pm_id;
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("sp_name")
    private String sp_name;
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    /**
     * Stored as given, with no parsing or format check.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private int status;

    public ProcessShaping() {

    }

    /**
     * Leaves sp_id at 0; its argument order starts user_id, pm_id, staff_id.
     */
    public ProcessShaping(int user_id,
                          int pm_id,
                          int staff_id,
                          int grade_id,
                          String sp_name,
                          double qty,
                          double cost,
                          String date,
                          int status) {
        this.user_id = user_id;
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.sp_name = sp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    /**
     * Takes sp_id first, then the nine values in the same order as the constructor above.
     */
    public ProcessShaping(int sp_id,
                          int user_id,
                          int pm_id,
                          int staff_id,
                          int grade_id,
                          String sp_name,
                          double qty,
                          double cost,
                          String date,
                          int status) {
        this.sp_id = sp_id;
        this.user_id = user_id;
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.sp_name = sp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    public int getSp_id() {
        return sp_id;
    }

    public void setSp_id(int sp_id) {
        this.sp_id = sp_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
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
