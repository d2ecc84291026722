/*
 * Jackson binds this type straight from a response body and can write it back out, with unknown
 * keys kept in a map rather than lost. Jackson uses the no-argument constructor; the QueryBody
 * constructor lets code or tests build one without a parser. toString embeds the QueryBody's own
 * toString output, giving one readable line for logging.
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
 * Outer wrapper whose only mapped key is "query", holding a QueryBody; anything else goes to
 * additionalProperties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "query"
})
public class Query {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Null when the key is absent, and NON_NULL then leaves it out on output.
    @JsonProperty("query")
    private QueryBody query;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Query() {
    }

    public Query(QueryBody query) {
        this.query = query;
    }

    /**
     * 
     * @return
     *     The query
     */
    @JsonProperty("query")
    public QueryBody getQuery() {
        return query;
    }

    /**
     * 
     * @param query
     *     The query
     */
    @JsonProperty("query")
    public void setQuery(QueryBody query) {
        this.query = query;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson once for each key not mapped to a field; a later duplicate replaces the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

	@Override
	public String toString() {
		return "Query{query=" + query + ", additionalProperties="
				+ additionalProperties + "}";
	}

    
}
