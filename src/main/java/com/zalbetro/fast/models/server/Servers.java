/*
 * Maps a JSON object with keys 1 to 4 onto four string slots, which Server.setServerList reads in
 * that order. Any other key goes to additionalProperties through the any-setter and is written
 * back by the any-getter. Null slots are left out when writing, and the slots are written in key
 * order.
 */
package com.zalbetro.fast.models.server;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "1",
        "2",
        "3",
        "4"
})
public class Servers {
    // String constants equal to the JSON key names name, pid, 1, 2 and servers. The constant
    // called Servers shares the class name, so inside this class a bare Servers in an expression
    // means this field, not the type.
    public static final String Name = "name";
    public static final String Pid = "pid";
    public static final String first = "1";
    public static final String second = "2";
    public static final String Servers = "servers";
    // A Java name cannot begin with a digit, so the fields carry an underscore and the annotations
    // bind them to keys 1 to 4.
    @JsonProperty("1")
    private String _1;
    @JsonProperty("2")
    private String _2;
    @JsonProperty("3")
    private String _3;
    @JsonProperty("4")
    private String _4;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("1")
    public String get1() {
        return _1;
    }

    @JsonProperty("2")
    public String get2() {
        return _2;
    }

    @JsonProperty("3")
    public String get3() {
        return _3;
    }

    @JsonProperty("4")
    public String get4() {
        return _4;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("1")
    public void set1(String _1) {
        this._1 = _1;
    }

    @JsonProperty("2")
    public void set2(String _2) {
        this._2 = _2;
    }
    @JsonProperty("3")
    public void set3(String _3) {
        this._3 = _3;
    }
    @JsonProperty("4")
    public void set4(String _4) {
        this._4 = _4;
    }

    // A repeated unmapped key overwrites its earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return "Servers{" +
                "_1='" + _1 + '\'' +
                ", _2='" + _2 + '\'' +
                ", _3='" + _3 + '\'' +
                ", _4='" + _4 + '\'' +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
