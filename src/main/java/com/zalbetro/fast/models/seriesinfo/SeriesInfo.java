/*
 * Holds one series record that Jackson reads from and writes to JSON. Thirteen mapped keys fill
 * the plain fields and are written in a fixed order. Any key that none of them claims is passed to
 * the any-setter, stored in additionalProperties and written back at the top level by the
 * any-getter, so a round trip keeps it. fav, language, category and subtitles are ignored by
 * Jackson and hold only what callers set. Subtitle and episode lists can be attached after parsing
 * through setters that return the same object, so the calls can be chained.
 */
package com.zalbetro.fast.models.seriesinfo;

import com.zalbetro.fast.models.episode.Episode;
import com.zalbetro.fast.models.subtitle.Subtitle;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL leaves null fields out of the written JSON. The primitive year can never be null, so it
 * is always written, as 0 when the key was missing on input. ignoreUnknown keeps parsing from
 * failing on keys that nothing else claims.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "name",
        "year",
        "picture",
        "back",
        "se_logo",
        "genre",
        "cast",
        "director",
        "rate",
        "videoLink",
        "trailerLink",
        "description",
})
public class SeriesInfo {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    // year is an int, so a missing or null key leaves it at 0 and callers cannot tell that apart
    // from a real 0.
    @JsonProperty("year")
    private int year;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("back")
    private String back;
    // Field and accessor names keep the underscore of the JSON key se_logo; the annotation is what
    // ties them to that key.
    @JsonProperty("se_logo")
    private String se_logo;
    @JsonProperty("genre")
    private String genre;
    @JsonProperty("cast")
    private String cast;
    @JsonProperty("director")
    private String director;
    @JsonProperty("rate")
    private String rate;
    @JsonProperty("videoLink")
    private String videoLink;
    @JsonProperty("trailerLink")
    private String trailerLink;
    @JsonProperty("description")
    private String description;

    // These four fields are JsonIgnore, so Jackson neither fills them from input nor writes them
    // out; they carry state set by callers after parsing.
    @JsonIgnore
    private boolean fav;
    @JsonIgnore
    private String language;
    @JsonIgnore
    private String category;
    // Carries no annotation, unlike the lists around it, and toString leaves it out.
    private List<Episode> episodes;
    @JsonIgnore
    private List<Subtitle> subtitles;
    // Filled only through setAdditionalProperty. The field itself is ignored, so its entries reach
    // the output only through the any-getter, flattened as top-level keys.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    // Returns the stored map itself, so entries added or removed through it change the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getCategory() {
        return category;
    }

    // Accessors repeat the field's JsonProperty key, so Jackson treats field, getter and setter as
    // a single property per key.
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("picture")
    public String getPicture() {
        return picture;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    @JsonProperty("trailerLink")
    public String getTrailerLink() {
        return trailerLink;
    }

    @JsonProperty("videoLink")
    public String getVideoLink() {
        return videoLink;
    }

    @JsonProperty("year")
    public int getYear() {
        return year;
    }

    // The lower-case getter and setter names would not match the fields by bean naming alone; the
    // JsonProperty annotations bind them to back, cast, director, genre, rate and se_logo.
    @JsonProperty("back")
    public String getback() {
        return back;
    }

    @JsonProperty("cast")
    public String getcast() {
        return cast;
    }

    @JsonProperty("director")
    public String getdirector() {
        return director;
    }

    @JsonProperty("genre")
    public String getgenre() {
        return genre;
    }

    @JsonProperty("rate")
    public String getrate() {
        return rate;
    }

    @JsonProperty("se_logo")
    public String getse_logo() {
        return se_logo;
    }

    public boolean isFav() {
        return fav;
    }

    // Jackson calls this once for each unmapped key. A repeated key replaces the earlier value, as
    // HashMap.put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    // Returns this so a caller can write parsed.setEpisodes(e).setSubtitles(s) in one expression.
    public SeriesInfo setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
        return this;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("picture")
    public void setPicture(String picture) {
        this.picture = picture;
    }

    public SeriesInfo setSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
        return this;
    }

    @JsonProperty("trailerLink")
    public void setTrailerLink(String trailerLink) {
        this.trailerLink = trailerLink;
    }

    @JsonProperty("videoLink")
    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    @JsonProperty("year")
    public void setYear(int year) {
        this.year = year;
    }

    @JsonProperty("back")
    public void setback(String back) {
        this.back = back;
    }

    @JsonProperty("cast")
    public void setcast(String cast) {
        this.cast = cast;
    }

    @JsonProperty("director")
    public void setdirector(String director) {
        this.director = director;
    }

    @JsonProperty("genre")
    public void setgenre(String genre) {
        this.genre = genre;
    }

    @JsonProperty("rate")
    public void setrate(String rate) {
        this.rate = rate;
    }

    @JsonProperty("se_logo")
    public void setse_logo(String se_logo) {
        this.se_logo = se_logo;
    }

    @Override
    public String toString() {
        // Labels the output VodInfo, prints unset strings as null and includes subtitles and extra
        // keys but not episodes.
        return "VodInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", year=" + year +
                ", picture='" + picture + '\'' +
                ", back='" + back + '\'' +
                ", se_logo='" + se_logo + '\'' +
                ", genre='" + genre + '\'' +
                ", cast='" + cast + '\'' +
                ", director='" + director + '\'' +
                ", rate='" + rate + '\'' +
                ", videoLink='" + videoLink + '\'' +
                ", trailerLink='" + trailerLink + '\'' +
                ", description='" + description + '\'' +
                ", fav=" + fav +
                ", language='" + language + '\'' +
                ", category='" + category + '\'' +
                ", subtitles=" + subtitles +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
