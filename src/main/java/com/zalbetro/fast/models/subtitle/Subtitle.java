/*
 * Holds one subtitle track read by Jackson from the keys "id", "language" and "link" and ignores
 * any other key. Every value stays a String, so callers check the link format themselves.
 */
package com.zalbetro.fast.models.subtitle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An external subtitle track: id, language and the WebVTT link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subtitle {

    @JsonProperty("id")
    private String id;
    @JsonProperty("language")
    private String language;
    @JsonProperty("link")
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Prints all three fields; a missing key shows as 'null'.
     */
    @Override
    public String toString() {
        return "Subtitle{id='" + id + "', language='" + language + "', link='" + link + "'}";
    }
}
