/*
 * Wraps a single search result's `track` object.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry in `SearchResponse.getCollection`.
 */
public class TrackResult {

    @SerializedName("track")
    @Expose
    private SearchTrack track;

    public SearchTrack getTrack() {
        return track;
    }
}
