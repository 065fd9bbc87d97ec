/*
 * Carries one receiving record of a raw product, built either by Gson from the server's fields or
 * by the app through the constructor and setters. grade_id has no annotation, so Gson falls back
 * to its field name. cost can be given at construction but has no setter.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class ProcessMaterialReceive {
    /**
     * Each annotation names the same JSON member as its field, so none of them renames anything.
     */
    @SerializedName("pm_id")
    private int pm_id;
    @SerializedName("rp_id")
    private int rp_id;
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("pm_name")
    private String pm_name;
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private int status;
    /** The grade read from the scanned code, printed in this stage's code; the server keeps none. */
    private int grade_id;

    /**
     * Fields stay at 0, 0.0 or null until set.
     */
    public ProcessMaterialReceive() {
    }

    /**
     * Leaves pm_id at 0. The receiving record has no grade; the order is rp, user, staff.
     */
    public ProcessMaterialReceive(int rp_id,
                                  int user_id,
                                  int staff_id,
                                  String pm_name,
                                  double qty,
                                  double cost,
                                  String date,
                                  int status) {
        this.rp_id = rp_id;
        this.user_id = user_id;
        this.staff_id = staff_id;
        this.pm_name = pm_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    public int getPm_id() {
        return pm_id;
    }

    /**
     * The only way to give a record built by either constructor an id other than 0.
     */
    public void setPm_id(int pm_id) {
        this.pm_id = pm_id;
    }

    public int getRp_id() {
        return rp_id;
    }

    public void setRp_id(int rp_id) {
        this.rp_id = rp_id;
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

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public String getPm_name() {
        return pm_name;
    }

    public void setPm_name(String pm_name) {
        this.pm_name = pm_name;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    /**
     * No setter exists, so a record from the empty constructor keeps a cost of 0.0.
     */
    public double getCost() {
        return cost;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stored as given; no date format is checked here.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
