/*
 * Mutable record that serves as both request and reply. StatisticsProvider parses one Command from
 * JSON, fills it in and serializes the same object back. Gson maps it by field name, since no
 * field carries an annotation. Every field is a boxed or reference type, so fields absent from the
 * input stay null and, under Gson's default settings, are left out of the output.
 */
package com.alvinix.one.he.statistics.beans;

public class Command {
    /**
     * Command id that StatisticsProvider uses to pick a factory; a null id is answered as
     * MALFORMED.
     */
    private Integer cmd;
    /**
     * Result code that StatisticsProvider sets on each reply it produces, such as SUCCESS or
     * MALFORMED.
     */
    private Integer error;
    private Boolean success;
    private String message;

    private String token;
    private String accessCode;
    private String appVersion;
    private Boolean watchState;
    private Boolean lockState;

    private String username;
    private String password;

    /**
     * Gson uses field names exactly as written, so snake-case names like this one are also the
     * JSON keys; renaming the field changes the wire format.
     */
    private String device_type;

    private String filePath;
    /**
     * Its accessors are getIsExist and setIsExist, but the JSON key stays is_exist because Gson
     * reads the field, not the accessor.
     */
    private Boolean is_exist;
    private String name;

    /**
     * Typed as Object so any factory result fits. Gson serializes it by its runtime class, and
     * when parsing it builds a generic structure such as a map, list, string, number or boolean.
     */
    private Object value;

    /**
     * Parsed by Gson into a nested ProxySettings from the proxy_settings key.
     */
    private ProxySettings proxy_settings;

    private Boolean cleanExtSd;

    private Boolean foreground;

    private Integer status;

    private Integer pageNum;

    private Boolean ecoState;

    /**
     * Capitalised names are kept as they are, so their JSON keys also start with capitals, e.g.
     * CISScanStatus.
     */
    private Integer CISScanStatus;
    private Integer CISSystemStatus;
    private String CISScanId;

    public Boolean getForeground() {
        return foreground;
    }

    public void setForeground(Boolean foreground) {
        this.foreground = foreground;
    }

    public Boolean getCleanExtSd() {
        return cleanExtSd;
    }

    public void setCleanExtSd(Boolean cleanExtSd) {
        this.cleanExtSd = cleanExtSd;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Integer getCmd() {
        return cmd;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Boolean getWatchState() {
        return watchState;
    }

    public void setWatchState(Boolean watchState) {
        this.watchState = watchState;
    }

    public Boolean getLockState() {
        return lockState;
    }

    public void setLockState(Boolean lockState) {
        this.lockState = lockState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Boolean getIsExist() {
        return is_exist;
    }

    public void setIsExist(Boolean is_exist) {
        this.is_exist = is_exist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProxySettings getProxy_settings() {
        return proxy_settings;
    }

    public void setProxy_settings(ProxySettings proxy_settings) {
        this.proxy_settings = proxy_settings;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Boolean getEcoState() {
        return ecoState;
    }

    public void setEcoState(Boolean ecoState) {
        this.ecoState = ecoState;
    }

    public Integer getCISScanStatus() {
        return CISScanStatus;
    }

    public void setCISScanStatus(Integer CISScanStatus) {
        this.CISScanStatus = CISScanStatus;
    }

    public Integer getCISSystemStatus() {
        return CISSystemStatus;
    }

    public void setCISSystemStatus(Integer CISSystemStatus) {
        this.CISSystemStatus = CISSystemStatus;
    }

    public String getCISScanId() {
        return CISScanId;
    }

    public void setCISScanId(String CISScanId) {
        this.CISScanId = CISScanId;
    }
}
