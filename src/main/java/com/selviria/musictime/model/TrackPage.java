/*
 * One page of suggested tracks plus its links. `collection` is null when the JSON has no such key,
 * and callers read `getLinks().getNext()` to find the following page.
 */
package com.selviria.musictime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackPage {

    @SerializedName("_links")
    @Expose
    private TrackLinks links;

    @SerializedName("collection")
    @Expose
    private List<Track> collection = null;

    public List<Track> getCollection() {
        return collection;
    }

    public TrackLinks getLinks() {
        return links;
    }
}
