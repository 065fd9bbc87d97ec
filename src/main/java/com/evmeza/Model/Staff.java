/*
 * Gson fills the four fields from the same-named JSON members. With no setters, the fields hold
 * only what parsing gave, or 0 and null for members missing from the reply.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class Staff {
    @SerializedName("staff_id")
    private int staff_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("sex")
    private String sex;

    public int getStaff_id() {
        return staff_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getSex() {
        return sex;
    }
}
