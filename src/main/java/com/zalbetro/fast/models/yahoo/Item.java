/*
 * Jackson binding for an object whose "condition" key maps to a Condition, linking Channel to the
 * temperature text. Other keys go into additionalProperties and are serialized again beside
 * "condition". Jackson uses the no-argument constructor; the Condition constructor builds one
 * directly. toString embeds the nested Condition's own text.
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
    "condition"
})
public class Item {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Left null if the key is missing; NON_NULL then omits it when writing, and callers must check
    // it before reading temp.
    @JsonProperty("condition")
    private Condition condition;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Item() {
    }

    public Item(Condition condition) {
        this.condition = condition;
    }

    /**
     * 
     * @return
     *     The condition
     */
    @JsonProperty("condition")
    public Condition getCondition() {
        return condition;
    }

    /**
     * 
     * @param condition
     *     The condition
     */
    @JsonProperty("condition")
    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    // Returns the live map rather than a copy, so changes made through it appear in the next
    // serialization.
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
		return "Item{condition=" + condition + ", additionalProperties="
				+ additionalProperties + "}";
	}


}
