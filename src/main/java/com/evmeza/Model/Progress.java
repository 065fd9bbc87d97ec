/*
 * Holds one row of figures that can be filled in three ways: by Gson through the @SerializedName
 * keys, by the five-value constructor, or by parsing a JSON string with org.json. Neither the
 * string constructor nor the five-value constructor sets progress, so it is filled only by Gson or
 * by setProgress and otherwise stays 0.0. No field is derived from another; balance and progress
 * are stored as received.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Progress {
    /**
     * Set only by Gson or by setProgress; both constructors that take data leave it at 0.0.
     */
    @SerializedName("progress")
    private double progress;
    @SerializedName("rm_id")
    private int rm_id;
    @SerializedName("rm_name")
    private String rm_name;
    @SerializedName("qty")
    private double qty;
    @SerializedName("balance")
    private double balance;
    @SerializedName("grade_name")
    private String grade_name;

    public Progress() {
    }

    /**
     * Reads the keys in order; if one is missing or of the wrong type, JSONException stops the
     * reads there, the stack trace is printed, and the object is still built. For example, with no
     * "balance" key, rm_id, rm_name and qty are set, balance stays 0.0 and grade_name stays null.
     */
    public Progress(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);

            this.rm_id = jsonObject.getInt("rm_id");
            this.rm_name = jsonObject.getString("rm_name");
            this.qty = jsonObject.getDouble("qty");
            this.balance = jsonObject.getDouble("balance");
            this.grade_name = jsonObject.getString("grade_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same five fields as the string constructor, without any parsing.
     */
    public Progress(int rm_id, String rm_name, double qty, double balance, String grade_name) {
        this.rm_id = rm_id;
        this.rm_name = rm_name;
        this.qty = qty;
        this.balance = balance;
        this.grade_name = grade_name;
    }

    public int getRm_id() {
        return rm_id;
    }

    public void setRm_id(int rm_id) {
        this.rm_id = rm_id;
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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
