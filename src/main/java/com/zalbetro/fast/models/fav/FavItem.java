/*
 * Wraps a single id as a JSON value for Jackson, with unknown keys kept in additionalProperties.
 * Equality and hashing use only the id, so two items with the same id match in sets and maps
 * whatever their extra properties.
 */
package com.zalbetro.fast.models.fav;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(
   ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("id")
public class FavItem {
   @JsonIgnore
   private Map<String, Object> additionalProperties = new HashMap();
   @JsonProperty("id")
   private String id;

   /**
    * Lets Jackson create the item before it sets the properties.
    */
   public FavItem() {
   }

   public FavItem(String id) {
      this.id = id;
   }

   /**
    * Both this method and hashCode dereference id. An item built with the no-arg constructor
    * therefore needs setId before it is compared or hashed, or a NullPointerException follows.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof FavItem)) {
         return false;
      } else {
         FavItem item = (FavItem)o;
         return this.id.equals(item.id);
      }
   }

   @JsonAnyGetter
   public Map<String, Object> getAdditionalProperties() {
      return this.additionalProperties;
   }

   @JsonProperty("id")
   public String getId() {
      return this.id;
   }

   @Override
   public int hashCode() {
      return this.id.hashCode();
   }

   @JsonAnySetter
   public void setAdditionalProperty(String name, Object value) {
      this.additionalProperties.put(name, value);
   }

   @JsonProperty("id")
   public void setId(String id) {
      this.id = id;
   }

   @Override
   public String toString() {
      return "FavItem{id='" + this.id + "', additionalProperties=" + this.additionalProperties + "}";
   }
}
