/*
 * Holds the detailed record of one VOD title (credits, rating, artwork, video and trailer links,
 * description) as read from and written to JSON by Jackson. Named keys fill the annotated fields;
 * any other key goes into a map that is written back out as top-level properties. Category,
 * subtitles, the favourite flag and a visibility value are excluded from JSON and filled by the
 * app after parsing. The language value has no annotation of its own but still takes part in JSON
 * through its public getter and setter.
 */
package com.zalbetro.fast.models.vodinfo;

import android.view.View;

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
 * Null fields are skipped when writing; any property missing from this order list, such as
 * "language" or keys from the map, comes after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "name",
        "year",
        "duration",
        "actors",
        "mpaa",
        "producer",
        "director",
        "rate",
        "picture",
        "back",
        "vod_logo",
        "jalyout",
        "videoLink",
        "trailerLink",
        "description"
})

@JsonIgnoreProperties(ignoreUnknown = true)
public class VodInfo {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("year")
    private String year;
    @JsonProperty("duration")
    private String duration;
    @JsonProperty("actors")
    private String actors;
    @JsonProperty("mpaa")
    private String mpaa;
    @JsonProperty("producer")
    private String producer;
    @JsonProperty("director")
    private String director;
    @JsonProperty("rate")
    private String rate;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("back")
    private String back;
    @JsonProperty("vod_logo")
    private String vod_logo;
    @JsonProperty("jalyout")
    private String jalyout;
    @JsonProperty("videoLink")
    private String videoLink;
    @JsonProperty("trailerLink")
    private String trailerLink;
    @JsonProperty("description")
    private String description;
    // Excluded from JSON, so it stays null after parsing until setCategory is called.
    @JsonIgnore
    private String category;
    @JsonIgnore
    private boolean fav;
    // Defaults to View.GONE, keeping the favourite marker hidden until setVodfavVisibility is
    // called.
    @JsonIgnore
    private int  vodfavVisibility=View.GONE;
    // Receives every key without a matching property through setAdditionalProperty, so unknown
    // input survives a round trip.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Not annotated, yet Jackson still reads and writes it as "language" because getLanguage and
    // setLanguage are public.
    private String language;
    // Ignored by Jackson; the list is attached afterwards through setSubtitles and stays null
    // until then.
    @JsonIgnore
    private List<Subtitle> subtitles;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    // No annotation here; Jackson matches this getter to the annotated "actors" field by its
    // derived name, as it does for getProducer and getRate.
    public String getActors() {
        return actors;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("back")
    public String getBack() {
        return back;
    }

    public String getCategory() {
        return category;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("duration")
    public String getDuration() {
        return duration;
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

    public String getProducer() {
        return producer;
    }

    public String getRate() {
        return rate;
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

    public int getVodfavVisibility() {
        return vodfavVisibility;
    }

    // The underscore name comes straight from the JSON key; the annotation maps it to "vod_logo"
    // whatever the method is called.
    @JsonProperty("vod_logo")
    public String getvod_logo() {
        return vod_logo;
    }

    @JsonProperty("year")
    public String getYear() {
        return year;
    }

    // Jackson derives the name "director" from this lowercase getter, which links it to the
    // annotated field.
    public String getdirector() {
        return director;
    }

    @JsonProperty("jalyout")
    public String getjalyout() {
        return jalyout;
    }

    // Linked to the "mpaa" field the same way, through the derived name.
    public String getmpaa() {
        return mpaa;
    }

    public boolean isFav() {
        return fav;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("back")
    public void setBack(String back) {
        this.back = back;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("duration")
    public void setDuration(String duration) {
        this.duration = duration;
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

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    // Returns this so subtitles can be attached while setting other values in one chain.
    public  VodInfo setSubtitles(List<Subtitle> subtitles) {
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

    // Chainable like setSubtitles; callers pass a View visibility constant such as View.VISIBLE or
    // View.GONE.
    public VodInfo setVodfavVisibility(int vodfavVisibility) {
        this.vodfavVisibility = vodfavVisibility;
        return this;
    }

    @JsonProperty("vod_logo")
    public void setvod_logo(String vod_logo) {
        this.vod_logo = vod_logo;
    }

    @JsonProperty("year")
    public void setYear(String year) {
        this.year = year;
    }

    public void setdirector(String director) {
        this.director = director;
    }

    @JsonProperty("jalyout")
    public void setjalyout(String jalyout) {
        this.jalyout = jalyout;
    }

    public void setmpaa(String mpaa) {
        this.mpaa = mpaa;
    }
    // Lists the JSON fields and the extra map only; category, language, subtitles and the
    // favourite state are not printed.
    @Override
    public String toString() {
        return "VodInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", year='" + year + '\'' +
                ", duration='" + duration + '\'' +
                ", actors='" + actors + '\'' +
                ", mpaa='" + mpaa + '\'' +
                ", producer='" + producer + '\'' +
                ", director='" + director + '\'' +
                ", rate='" + rate + '\'' +
                ", picture='" + picture + '\'' +
                ", back='" + back + '\'' +
                ", jalyout='" + jalyout + '\'' +
                ", vod_logo='" + vod_logo + '\'' +
                ", videoLink='" + videoLink + '\'' +
                ", trailerLink='" + trailerLink + '\'' +
                ", description='" + description + '\'' +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
