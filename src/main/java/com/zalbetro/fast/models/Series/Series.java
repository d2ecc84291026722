/*
 * Holds one series entry for Jackson to map to and from JSON. Named properties bind through the
 * annotated getters and setters. Any other key in the input goes to setAdditionalProperty and is
 * written back out by getAdditionalProperties, so unknown fields survive a round trip. Null
 * properties are left out of the output. fav, number and favVisibility are marked ignored, so they
 * hold only local state set after parsing.
 */
package com.zalbetro.fast.models.Series;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Listed properties are written first in this order; back and then the extra keys come after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
   value = {"id", "name", "language", "category", "year", "picture"}
)
public class Series {
   @JsonProperty("back")
   private String back;
   @JsonProperty("category")
   private String category;
   @JsonIgnore
   private boolean fav;
   @JsonProperty("id")
   private String id;
   @JsonProperty("language")
   private String language;
   @JsonProperty("name")
   private String name;
   // Not read from or written to JSON; it is set only through setNumber.
   @JsonIgnore
   private String number;
   @JsonProperty("picture")
   private String picture;
   @JsonProperty("year")
   private String year;
   // Starts as View.GONE until setFavVisibility changes it.
   @JsonIgnore
   private int favVisibility = View.GONE;
   // Filled from input keys that match no property; being a HashMap, it does not keep their input
   // order.
   @JsonIgnore
   private Map<String, Object> additionalProperties = new HashMap();

   @JsonAnyGetter
   public Map<String, Object> getAdditionalProperties() {
      return this.additionalProperties;
   }

   @JsonProperty("category")
   public String getCategory() {
      return this.category;
   }

   public int getFavVisibility() {
      return this.favVisibility;
   }

   @JsonProperty("id")
   public String getId() {
      return this.id;
   }

   @JsonProperty("language")
   public String getLanguage() {
      return this.language;
   }

   @JsonProperty("name")
   public String getName() {
      return this.name;
   }

   public String getNumber() {
      return this.number;
   }

   @JsonProperty("picture")
   public String getPicture() {
      return this.picture;
   }

   @JsonProperty("year")
   public String getYear() {
      return this.year;
   }

   @JsonProperty("back")
   public String getback() {
      return this.back;
   }

   public boolean isFav() {
      return this.fav;
   }

   // Called once for each unmatched key; a repeated key replaces the earlier value.
   @JsonAnySetter
   public void setAdditionalProperty(String name, Object value) {
      this.additionalProperties.put(name, value);
   }

   @JsonProperty("category")
   public void setCategory(String category) {
      this.category = category;
   }

   public void setFav(boolean fav) {
      this.fav = fav;
   }

   // Returns this so calls can be chained, for example
   // item.setNumber("3").setFavVisibility(View.VISIBLE).
   public Series setFavVisibility(int favVisibility) {
      this.favVisibility = favVisibility;
      return this;
   }

   @JsonProperty("id")
   public void setId(String id) {
      this.id = id;
   }

   @JsonProperty("language")
   public void setLanguage(String language) {
      this.language = language;
   }

   @JsonProperty("name")
   public void setName(String name) {
      this.name = name;
   }

   public Series setNumber(String number) {
      this.number = number;
      return this;
   }

   @JsonProperty("picture")
   public void setPicture(String picture) {
      this.picture = picture;
   }

   @JsonProperty("year")
   public void setYear(String year) {
      this.year = year;
   }

   @JsonProperty("back")
   public void setback(String back) {
      this.back = back;
   }

   // Lists the JSON fields and extras but not fav, number or favVisibility.
   @Override
   public String toString() {
      return "Vod{id='" + this.id + "', name='" + this.name + "', language='" + this.language + "', category='" + this.category + "', year='" + this.year + "', picture='" + this.picture + "', back='" + this.back + "', additionalProperties=" + this.additionalProperties + "}";
   }
}
