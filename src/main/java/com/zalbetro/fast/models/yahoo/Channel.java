/*
 * Jackson binding for an object whose "item" key maps to an Item, so a Channel sits between
 * Results and Item when a response is read. Keys other than "item" are kept in
 * additionalProperties and emitted again as top-level keys, so they survive a read-write cycle.
 * Jackson uses the no-argument constructor; the Item constructor lets code build one without a
 * parser.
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
    "item"
})
public class Channel {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Stays null when the key is absent, and NON_NULL then leaves it out of the output.
    @JsonProperty("item")
    private Item item;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Channel() {
    }

    public Channel(Item item) {
        this.item = item;
    }

    /**
     * 
     * @return
     *     The item
     */
    @JsonProperty("item")
    public Item getItem() {
        return item;
    }

    /**
     * 
     * @param item
     *     The item
     */
    @JsonProperty("item")
    public void setItem(Item item) {
        this.item = item;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key replaces the earlier value in the map, because this is a plain
    // HashMap put.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

	@Override
	public String toString() {
		return "Channel{item=" + item + ", additionalProperties="
				+ additionalProperties + "}";
	}



}
