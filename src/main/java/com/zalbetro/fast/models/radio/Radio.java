/*
 * Describes one radio station read from JSON by Jackson, together with three fields the app sets
 * itself. Those three are number, fav and favVisibility; @JsonIgnore keeps them out of reading and
 * writing. The fields match Quran's except that the id here is a primitive int. fav and
 * favVisibility are stored separately, and callers keep them in step.
 */
package com.zalbetro.fast.models.radio;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A radio station with its stream link. The id is numeric; the favourite mark (favVisibility) starts as View.GONE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Radio {

    /**
     * Being a primitive int, the id reads as 0 when the reply has no "id" key; it can never be
     * null.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("language")
    private String language;
    @JsonProperty("category")
    private String category;
    @JsonProperty("link")
    private String link;
    @JsonProperty("picture")
    private String picture;
    /**
     * Never filled from the reply; it stays null until setNumber is called.
     */
    @JsonIgnore
    private String number;
    @JsonIgnore
    private boolean fav;
    /**
     * Holds an Android View visibility constant, starting at GONE (8), so the mark stays hidden
     * until a caller sets VISIBLE (0).
     */
    @JsonIgnore
    private int favVisibility = View.GONE;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isFav() {
        return fav;
    }

    /**
     * Changes only the flag; the visible mark follows only a separate setFavVisibility call.
     */
    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public int getFavVisibility() {
        return favVisibility;
    }

    public void setFavVisibility(int favVisibility) {
        this.favVisibility = favVisibility;
    }

    /**
     * Quotes the numeric id like the text fields, so id 5 prints as id='5'. favVisibility is left
     * out.
     */
    @Override
    public String toString() {
        return "Radio{id='" + id + "', name='" + name + "', language='" + language + "', category='" + category
                + "', link='" + link + "', picture='" + picture + "', number='" + number + "', fav=" + fav + "}";
    }
}
