package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDataDetail {
    @SerializedName("name")
    private String name;
    @SerializedName("grade_name")
    private String grade_name;
    @SerializedName("qty")
    private double qty;

    /**
     * One work record of a staff member, parsed from its JSON text. On a JSONException the trace
     * is printed and the fields read so far keep their values.
     */
    public WorkDataDetail(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);

            this.name = jsonObject.getString("name");
            this.grade_name = jsonObject.getString("grade_name");
            this.qty = jsonObject.getDouble("qty");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public double getQty() {
        return qty;
    }
}
