package com.selviria.musictime.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * Track returned inside a TrackPage. Duration is an Integer rather than an int, so check it for
 * null before unboxing.
 */
public class Track {

    @c_2(a = "title")
    @a_2
    private String title;

    @c_2(a = "duration")
    @a_2
    private Integer duration;

    @c_2(a = "genre")
    @a_2
    private String genre;

    /**
     * No getter exposes userTags or stationUrns, and both start as null.
     */
    @c_2(a = "user_tags")
    @a_2
    private List<String> userTags = null;

    @c_2(a = "stream_url")
    @a_2
    private String streamUrl;

    @c_2(a = "artwork_url_template")
    @a_2
    private String artworkUrlTemplate;

    @c_2(a = "station_urns")
    @a_2
    private List<String> stationUrns = null;

    @c_2(a = "_embedded")
    @a_2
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
