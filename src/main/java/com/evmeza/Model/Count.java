package com.evmeza.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The number of raw products already made from one raw material.
 */
public class Count {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
