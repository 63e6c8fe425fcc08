/*
 * Has the same two-field shape as ClientLogsResponse: Gson fills the success flag and the
 * hyphenated error-code key as strings, null when the key is absent.
 */
package com.alvinix.one.he.retro.pojo.response;

import com.google.gson.annotations.SerializedName;

public class LocationResponse {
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

	 public void setErrorCode(String errorCode) {
		  this.errorCode = errorCode;
	 }

	 public void setSuccess(String success) {
		  this.success = success;
	 }
}
