package com.alvinix.one.he.retro.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of GET /api/v1/ping. PingService only checks that a body arrived.
 */
public class PingResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
