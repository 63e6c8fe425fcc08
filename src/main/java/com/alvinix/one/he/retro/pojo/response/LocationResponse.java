package com.alvinix.one.he.retro.pojo.response;

import com.google.b.a.c;

public class LocationResponse {
	 @c(a = "error-code")
	 private String errorCode;

	 @c(a = "success")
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
