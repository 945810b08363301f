package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Search-side counterpart of Track, without genre, tags or station URNs.
 */
public class SearchTrack {

    @c_2(a = "title")
    @a_2
    private String title;

    /**
     * A primitive int, so a duration that is never set reads as 0 rather than null as in Track.
     */
    @c_2(a = "duration")
    @a_2
    private int duration;

    @c_2(a = "stream_url")
    @a_2
    private String streamUrl;

    @c_2(a = "artwork_url_template")
    @a_2
    private String artworkUrlTemplate;

    @c_2(a = "_embedded")
    @a_2
    private SearchResultUser embedded;

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrlTemplate() {
        return artworkUrlTemplate;
    }

    public SearchResultUser getEmbedded() {
        return embedded;
    }
}
