/*
 * Holds one record of nine Gson-mapped fields that shares the shape of the other process records
 * but has no user_id. Gson skips JSON keys that match no field, so an incoming user_id is dropped
 * on read and never written back. Construction either leaves pp_id at 0 or takes it first, and the
 * accessors only read or replace single fields. No field is validated.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class ProcessPackaging {
    /**
     * Record key; it keeps the int default of 0 when it is not supplied.
     */
    @SerializedName("pp_id")
    private int pp_id;
    @SerializedName("pm_id")
    private int pm_id;
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("pp_name")
    private String pp_name;
    /**
     * Unchecked doubles, so zero, negative and fractional values are all stored as given.
     */
    @SerializedName("qty")
    private double qty;
    @SerializedName("cost")
    private double cost;
    /**
     * Free-form text; nothing here parses it or checks its format.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private int status;
    public ProcessPackaging() {

    }

    /**
     * Eight arguments, with no pp_id and no user_id; pp_id remains 0.
     */
    public ProcessPackaging(int pm_id,
                            int staff_id,
                            int grade_id,
                            String pp_name,
                            double qty,
                            double cost,
                            String date,
                            int status) {
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.pp_name = pp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    /**
     * Same as the eight-argument form, with pp_id added in front.
     */
    public ProcessPackaging(int pp_id,
                            int pm_id,
                            int staff_id,
                            int grade_id,
                            String pp_name,
                            double qty,
                            double cost,
                            String date,
                            int status) {
        this.pp_id = pp_id;
        this.pm_id = pm_id;
        this.staff_id = staff_id;
        this.grade_id = grade_id;
        this.pp_name = pp_name;
        this.qty = qty;
        this.cost = cost;
        this.date = date;
        this.status = status;
    }

    public int getPp_id() {
        return pp_id;
    }

    public void setPp_id(int pp_id) {
        this.pp_id = pp_id;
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

    public String getPp_name() {
        return pp_name;
    }

    public void setPp_name(String pp_name) {
        this.pp_name = pp_name;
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
