package com.alvinix.one.he.retro.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceResponse {
    @Expose
    private static final String TAG = "RegisterDeviceResponse";

    @SerializedName("api_key")
    private String apiKey;

    @SerializedName("code")
    private String code;

    @SerializedName("error-code")
    private String errorCode;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private String success;

    public String getApiKey() {
        return this.apiKey;
    }

    public String getCode() {
        return this.code;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public RegisterDeviceResponse getResponseForErrorCode(String str) {
        this.errorCode = str;
        return this;
    }

    public String getSuccess() {
        return this.success;
    }

    public void setApiKey(String str) {
        this.apiKey = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setErrorCode(String str) {
        this.errorCode = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setSuccess(String str) {
        this.success = str;
    }

    public String toCommandJsonStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", 3);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("apiKey", this.apiKey);
        } catch (JSONException e2) {
        }
        try {
            jsonObject.put("error", this.errorCode == null ? "0" : this.errorCode);
        } catch (JSONException e3) {
        }
        try {
            jsonObject.put("message", this.message);
        } catch (JSONException e4) {
        }
        try {
            jsonObject.put("success", this.success);
        } catch (JSONException e5) {
        }
        return jsonObject.toString();
    }
}
