/*
 * Wraps the "query" object of the weather reply. Jackson fills results from the "results" key, and
 * the any-setter collects every other key into additionalProperties. On writing, the any-getter
 * puts those entries back beside "results", and NON_NULL leaves results out when it is null.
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

/**
 * The "query" object of the weather answer; maps "results", other keys go to additionalProperties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "results"
})
public class QueryBody {

    // @JsonIgnore keeps the map itself from becoming a property named "additionalProperties". Its
    // entries reach JSON only through the any-getter and any-setter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("results")
    private Results results;

    public QueryBody() {
    }

    public QueryBody(Results results) {
        this.results = results;
    }

    @JsonProperty("results")
    public Results getResults() {
        return results;
    }

    @JsonProperty("results")
    public void setResults(Results results) {
        this.results = results;
    }

    // Returns the live map, so changes made by a caller show up in the next serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called once for each key not mapped elsewhere. The map is a HashMap, so a repeated key keeps
    // only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return "QueryBody{results=" + results + ", additionalProperties=" + additionalProperties + "}";
    }
}
