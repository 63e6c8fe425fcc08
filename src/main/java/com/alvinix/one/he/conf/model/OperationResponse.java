package com.alvinix.one.he.conf.model;

/**
 * Result of an install or uninstall request made through AppOperations.
 */
public class OperationResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
