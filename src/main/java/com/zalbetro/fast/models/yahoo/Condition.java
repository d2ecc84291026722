/*
 * Jackson binding for an object whose "temp" key is read as a String and is reached from Item
 * through its "condition" key. Unmapped keys go into a map through the any-setter and are written
 * back as top-level keys by the any-getter. toString quotes temp, so an empty value prints as ''
 * and can be told apart from null.
 */
package com.zalbetro.fast.models.yahoo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "temp"
})
public class Condition {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Held as the text given in the JSON; nothing here parses it into a number, so callers must
    // convert it themselves.
    @JsonProperty("temp")
    private String temp;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Condition() {
    }

    public Condition(String temp) {
        this.temp = temp;
    }

    /**
     * 
     * @return
     *     The temp
     */
    @JsonProperty("temp")
    public String getTemp() {
        return temp;
    }

    /**
     * 
     * @param temp
     *     The temp
     */
    @JsonProperty("temp")
    public void setTemp(String temp) {
        this.temp = temp;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Unknown keys reach this method instead of being dropped, even though ignoreUnknown is set.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

	@Override
	public String toString() {
		return "Condition{temp='" + temp + "', additionalProperties="
				+ additionalProperties + "}";
	}



}
