/*
 * Holds a summary of one name and two totals, built only by parsing a JSON string with org.json.
 * The totals are boxed Double, so any of them can be null, and calling code that unboxes one must
 * handle that.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkSalaryDetail {
    @SerializedName("grade_name")
    private String grade_name;
    /**
     * Stays null when parsing stops before reaching it, as does total_cost.
     */
    @SerializedName("total_qty")
    private Double total_qty;
    @SerializedName("total_cost")
    private Double total_cost;

    /**
     * Reads grade_name, total_qty and total_cost in order; on a JSONException the trace is printed
     * and every field not yet reached stays null, so a missing "total_qty" leaves both totals
     * null.
     */
    public WorkSalaryDetail(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);

            this.grade_name = jsonObject.getString("grade_name");
            this.total_qty = jsonObject.getDouble("total_qty");
            this.total_cost = jsonObject.getDouble("total_cost");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public Double getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(Double total_qty) {
        this.total_qty = total_qty;
    }

    public Double getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(Double total_cost) {
        this.total_cost = total_cost;
    }
}
