/*
 * Holds one update entry as Gson fills it from the same-named JSON members. There are no setters,
 * so only parsing sets the fields.
 */
package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One release entry from the update list; the splash compares version_code with 30.
 */
public class CheckUpdate {
    @SerializedName("version_code")
    private int version_code;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("url")
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
