package com.alvinix.one.he.retro.pojo.response;

import com.google.gson.annotations.SerializedName;

public class ClientLogsResponse {
     @SerializedName("error-code")
     private String errorCode;

     @SerializedName("success")
     private String success;

     public String getErrorCode() {
          return this.errorCode;
     }

     public String getSuccess() {
          return this.success;
     }

     public void setErrorCode(String str) {
          this.errorCode = str;
     }

     public void setSuccess(String str) {
          this.success = str;
     }
}
