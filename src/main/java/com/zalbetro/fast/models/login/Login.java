/*
 * Receives the backend's activation reply through Jackson, one String field per JSON key, and
 * drops any key it does not map. Each value stays raw text, even the month count and the dates, so
 * callers parse or compare them themselves. The object only carries the reply; getters and setters
 * add no checks or conversion.
 */
package com.zalbetro.fast.models.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The activation answer of the backend for a user code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Login {

    @JsonProperty("userCode")
    private String userCode;
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("months")
    private String months;
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("expireDate")
    private String expireDate;
    /**
     * "package" is a Java keyword, so the field is _package; the annotation and the getPackage and
     * setPackage accessors still expose it under the JSON name "package".
     */
    @JsonProperty("package")
    private String _package;
    @JsonProperty("adult")
    private String adult;
    @JsonProperty("status")
    private String status;
    /**
     * Unlike the other keys this one starts with a capital letter. Jackson matches it exactly, so
     * a reply sending "message" would leave this null.
     */
    @JsonProperty("Message")
    private String message;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getPackage() {
        return _package;
    }

    public void setPackage(String _package) {
        this._package = _package;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prints every field, including the user code and id, in the order they are declared.
     */
    @Override
    public String toString() {
        return "Login{userCode='" + userCode + "', userId='" + userId + "', months='" + months
                + "', startDate='" + startDate + "', expireDate='" + expireDate + "', package='" + _package
                + "', adult='" + adult + "', status='" + status + "', Message='" + message + "'}";
    }
}
