package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkedRecord {
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("total_qty")
    private double total_qty;

    /**
     * One staff member's total for one stage, parsed from its JSON text. On a JSONException the
     * trace is printed and the fields read so far keep their values.
     */
    public WorkedRecord(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);

            this.staff_id = jsonObject.getInt("staff_id");
            this.first_name = jsonObject.getString("first_name");
            this.last_name = jsonObject.getString("last_name");
            this.total_qty = jsonObject.getDouble("total_qty");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStaff_id() {
        return staff_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public double getTotal_qty() {
        return total_qty;
    }
}
