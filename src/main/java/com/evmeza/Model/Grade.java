/*
 * Gson fills the grade's id, display name and status from the same-named JSON members. The class
 * has no setters, so the fields keep what parsing gave.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

public class Grade {
    @SerializedName("grade_id")
    private int grade_id;
    @SerializedName("grade_name")
    private String grade_name;
    @SerializedName("status")
    private int status;

    public int getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public int getStatus() {
        return status;
    }
}
