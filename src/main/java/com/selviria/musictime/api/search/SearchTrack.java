/*
 * One track from search results, holding its title, length, stream URL, artwork template and the
 * embedded uploader.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchTrack {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * A primitive `int`, so a missing `duration` reads as 0 instead of null, unlike
     * `Track.getDuration`.
     */
    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("stream_url")
    @Expose
    private String streamUrl;

    @SerializedName("artwork_url_template")
    @Expose
    private String artworkUrlTemplate;

    /**
     * The uploader is reached through `getEmbedded().getUser().getUsername()`; each step may be
     * null.
     */
    @SerializedName("_embedded")
    @Expose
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
