/*
 * Maps one VOD list entry to and from JSON with Jackson annotations on fields and accessors. Keys
 * outside the named fields are kept in a map and written back out, so no input property is lost on
 * a round trip. A few ignored fields carry per-item UI state, such as the favourite flag, a view
 * visibility value and a display number, which the app sets itself.
 */
package com.zalbetro.fast.models.vod;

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

/**
 * Null fields are left out on writing; "back" is not in the order list, so it is written after the
 * seven listed properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "name",
        "genre",
        "audio",
        "category",
        "year",
        "picture"
})

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vod
{

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("genre")
    private String genre;
    @JsonProperty("audio")
    private String audio;
    @JsonProperty("category")
    private String category;
    @JsonProperty("year")
    private String year;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("back")
    private String back;
    // fav, favVisibility and number are ignored by Jackson, so they never come from or go to the
    // JSON and start at their Java defaults.
    @JsonIgnore
    private boolean fav;
    // Starts as View.GONE, so the favourite indicator stays hidden until setFavVisibility changes
    // it.
    @JsonIgnore
    private int  favVisibility=View.GONE;
    @JsonIgnore
    private String number;
    // Because the class has an any-setter, unknown keys land here instead of being dropped, even
    // with ignoreUnknown set.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    // Jackson writes each map entry as a top-level property next to the named ones, not as a
    // nested object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("audio")
    public String getAudio() {
        return audio;
    }

    @JsonProperty("category")
    public String getCategory() {
        return category;
    }

    public int getFavVisibility() {
        return favVisibility;
    }

    @JsonProperty("genre")
    public String getGenre() {
        return genre;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @JsonProperty("picture")
    public String getPicture() {
        return picture;
    }

    @JsonProperty("year")
    public String getYear() {
        return year;
    }

    // The lowercase accessor name is harmless because the annotation binds it to "back"
    // explicitly.
    @JsonProperty("back")
    public String getback() {
        return back;
    }

    public boolean isFav() {
        return fav;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("audio")
    public void setAudio(String audio) {
        this.audio = audio;
    }

    @JsonProperty("category")
    public void setCategory(String category) {
        this.category = category;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    // Returns this so that a caller can set the visibility and the number in one chain.
    public Vod setFavVisibility(int favVisibility) {
        this.favVisibility = favVisibility;
        return this;
    }

    @JsonProperty("genre")
    public void setGenre(String genre) {
        this.genre = genre;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    public  Vod setNumber(String number) {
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

    @Override
    public String toString() {
        return "Vod{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", genre='" + genre + '\'' +
                ", audio='" + audio + '\'' +
                ", category='" + category + '\'' +
                ", year='" + year + '\'' +
                ", picture='" + picture + '\'' +
                ", back='" + back + '\'' +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
