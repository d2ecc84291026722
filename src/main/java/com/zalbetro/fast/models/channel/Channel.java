/*
 * Holds one channel entry that Jackson maps to and from JSON, in the same way as the series model.
 * Named properties bind through the annotated accessors. Keys with no matching property are stored
 * in additionalProperties and written back out, and null properties are omitted from the output.
 * fav, number and favVisibility are not part of the JSON and only hold state set after parsing.
 * setNumber and setFavVisibility return the same object, so the two can be chained.
 */
package com.zalbetro.fast.models.channel;

import android.view.View;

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
@JsonPropertyOrder(
   value = {"id", "staticid", "name", "link", "epg", "dvr", "language", "category", "logo"}
)
public class Channel {
   @JsonProperty("category")
   private String category;
   @JsonProperty("dvr")
   private String dvr;
   @JsonProperty("epg")
   private String epg;
   // Ignored by Jackson, so it stays false after parsing until setFav is called.
   @JsonIgnore
   private boolean fav;
   @JsonProperty("id")
   private String id;
   @JsonProperty("language")
   private String language;
   @JsonProperty("link")
   private String link;
   @JsonProperty("logo")
   private String logo;
   @JsonProperty("name")
   private String name;
   @JsonIgnore
   private String number;
   @JsonProperty("staticid")
   private String staticid;
   // Receives each input key that matches no property. getAdditionalProperties returns this map
   // itself, so changes made through that reference change this object.
   @JsonIgnore
   private Map<String, Object> additionalProperties = new HashMap();
   // Starts as View.GONE until setFavVisibility changes it.
   @JsonIgnore
   private int favVisibility = View.GONE;

   @JsonAnyGetter
   public Map<String, Object> getAdditionalProperties() {
      return this.additionalProperties;
   }

   @JsonProperty("category")
   public String getCategory() {
      return this.category;
   }

   @JsonProperty("dvr")
   public String getDvr() {
      return this.dvr;
   }

   @JsonProperty("epg")
   public String getEpg() {
      return this.epg;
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

   @JsonProperty("link")
   public String getLink() {
      return this.link;
   }

   @JsonProperty("logo")
   public String getLogo() {
      return this.logo;
   }

   @JsonProperty("name")
   public String getName() {
      return this.name;
   }

   public String getNumber() {
      return this.number;
   }

   @JsonProperty("staticid")
   public String getStaticid() {
      return this.staticid;
   }

   // Kept apart from favVisibility; setting one never changes the other.
   public boolean isFav() {
      return this.fav;
   }

   // A later value for the same key overwrites the earlier one.
   @JsonAnySetter
   public void setAdditionalProperty(String name, Object value) {
      this.additionalProperties.put(name, value);
   }

   @JsonProperty("category")
   public void setCategory(String category) {
      this.category = category;
   }

   @JsonProperty("dvr")
   public void setDvr(String dvr) {
      this.dvr = dvr;
   }

   @JsonProperty("epg")
   public void setEpg(String epg) {
      this.epg = epg;
   }

   public void setFav(boolean fav) {
      this.fav = fav;
   }

   // Returns this, so a caller can set number and visibility in one expression, e.g.
   // channel.setNumber("7").setFavVisibility(View.VISIBLE).
   public Channel setFavVisibility(int favVisibility) {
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

   @JsonProperty("link")
   public void setLink(String link) {
      this.link = link;
   }

   @JsonProperty("logo")
   public void setLogo(String logo) {
      this.logo = logo;
   }

   @JsonProperty("name")
   public void setName(String name) {
      this.name = name;
   }

   public Channel setNumber(String number) {
      this.number = number;
      return this;
   }

   @JsonProperty("staticid")
   public void setStaticid(String staticid) {
      this.staticid = staticid;
   }

   // Omits fav, number and favVisibility, which are not JSON properties.
   @Override
   public String toString() {
      return "Channel{id='" + this.id + "'staticid='" + this.staticid + "', name='" + this.name + "', link='" + this.link + "', epg='" + this.epg + "', dvr='" + this.dvr + "', language='" + this.language + "', category='" + this.category + "', logo='" + this.logo + "', additionalProperties=" + this.additionalProperties + "}";
   }
}
