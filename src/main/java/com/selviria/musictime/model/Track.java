/*
 * One track in a suggestion page, with title, duration, genre, tags, stream URL, artwork template,
 * station URNs and the embedded uploader. Fields absent from the JSON stay null.
 */
package com.selviria.musictime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Track {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * An `Integer`, so it stays null when the JSON has no `duration`; unboxing it without a check
     * would throw.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;

    @SerializedName("genre")
    @Expose
    private String genre;

    @SerializedName("user_tags")
    @Expose
    private List<String> userTags = null;

    @SerializedName("stream_url")
    @Expose
    private String streamUrl;

    @SerializedName("artwork_url_template")
    @Expose
    private String artworkUrlTemplate;

    @SerializedName("station_urns")
    @Expose
    private List<String> stationUrns = null;

    /**
     * The uploader's name is reached through `getEmbedded().getUser().getUsername()`.
     */
    @SerializedName("_embedded")
    @Expose
    private TrackEmbedded embedded;

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrlTemplate() {
        return artworkUrlTemplate;
    }

    public TrackEmbedded getEmbedded() {
        return embedded;
    }
}
