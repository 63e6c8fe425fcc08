/*
 * Gson model of the device registration reply, together with a converter that packs it into a JSON
 * command string tagged with the REGISTERDEVICE command. Fields map to the keys in their
 * annotations, including "api_key" and the hyphenated "error-code". All values are kept as
 * strings.
 */
package com.alvinix.one.he.retro.pojo.response;

import com.alvinix.one.he.utils.ProtoIpc;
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

    /**
     * Sets errorCode on this object and returns the same object, not a copy, so a call changes the
     * receiver and can be chained.
     */
    public RegisterDeviceResponse getResponseForErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getSuccess() {
        return this.success;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Writes the keys cmd, apiKey, error, message and success, each in its own try, so a failing
     * put does not stop the others. A null errorCode becomes "0". With org.json, putting a null
     * value removes the key, so null apiKey, message or success are left out. For example, apiKey
     * "k", errorCode null, message null and success "1" give cmd, apiKey "k", error "0" and
     * success "1".
     */
    public String toCommandJsonStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", ProtoIpc.Monitor.REGISTERDEVICE);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("apiKey", this.apiKey);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("error", this.errorCode == null ? "0" : this.errorCode);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("message", this.message);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("success", this.success);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }
}
