/*
 * Holds one episode as read from JSON by Jackson, with plain getters and setters; unknown fields
 * are dropped. id and number stay as text, so callers parse the id themselves. season is an int,
 * so a season missing from the JSON reads as 0.
 */
package com.zalbetro.fast.models.episode;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One episode of a series. favVisibility (the watched mark) starts as View.GONE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Episode {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("number")
    private String number;
    /**
     * Episodes are grouped into seasons by this value.
     */
    @JsonProperty("season")
    private int season;
    @JsonProperty("link")
    private String link;
    /**
     * Kept out of JSON in both directions; it holds only a View visibility constant set by the UI.
     */
    @JsonIgnore
    private int favVisibility = View.GONE;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFavVisibility() {
        return favVisibility;
    }

    public void setFavVisibility(int favVisibility) {
        this.favVisibility = favVisibility;
    }

    @Override
    public String toString() {
        // favVisibility is left out of the text.
        return "Episode{id='" + id + "', name='" + name + "', number='" + number + "', season=" + season
                + ", link='" + link + "'}";
    }
}
