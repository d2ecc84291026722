/*
 * Jackson data holder for a JSON object whose one mapped key, "all", binds to an int. Every other
 * key is captured by the any-setter into a map and written back out by the any-getter, so reading
 * and then writing the object keeps fields it does not model.
 */
package com.zalbetro.fast.models.weather;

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
    "all"
})
public class Clouds {

    // A primitive int is never null, so NON_NULL never drops it, and a missing "all" key leaves it
    // at 0.
    @JsonProperty("all")
    private int all;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The all
     */
    @JsonProperty("all")
    public int getAll() {
        return all;
    }

    /**
     * 
     * @param all
     *     The all
     */
    @JsonProperty("all")
    public void setAll(int all) {
        this.all = all;
    }

    // Returns the live map rather than a copy; its entries are serialized as sibling keys of
    // "all".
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
		return "Clouds{all=" + all + ", additionalProperties="
				+ additionalProperties + "}";
	}
    
    

}
