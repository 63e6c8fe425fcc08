package com.alvinix.one.he.statistics.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the antivirus service's JSON log array; only its summary is read.
 */
public class AntivirusLog {
    @SerializedName("summary")
    private String summary;

    public String getSummary() {
        return summary;
    }
}
