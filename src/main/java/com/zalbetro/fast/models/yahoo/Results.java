/*
 * Jackson binding for an object whose "channel" key maps to a Channel, so it sits between the
 * outer query structure and Channel, Item and Condition. Keys it does not map are stored through
 * the any-setter and written back beside "channel". Jackson uses the no-argument constructor; the
 * Channel constructor builds one directly.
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
    "channel"
})
public class Results {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Stays null when the key is missing; NON_NULL then omits it, so any code that walks down to
    // Condition must check each level.
    @JsonProperty("channel")
    private Channel channel;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Results() {
    }

    public Results(Channel channel) {
        this.channel = channel;
    }

    /**
     * 
     * @return
     *     The channel
     */
    @JsonProperty("channel")
    public Channel getChannel() {
        return channel;
    }

    /**
     * 
     * @param channel
     *     The channel
     */
    @JsonProperty("channel")
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    // Returns the live map rather than a copy; its entries are written as top-level keys of this
    // object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

	@Override
	public String toString() {
		return "Results{channel=" + channel + ", additionalProperties="
				+ additionalProperties + "}";
	}


}
