/*
 * Top level of a universal search response: the matched results, the pagination links and the
 * `query_urn` that a later page request must send back.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse {

    @SerializedName("_links")
    @Expose
    private SearchLinks links;

    @SerializedName("query_urn")
    @Expose
    private String queryUrn;

    /**
     * When the response has no `collection` key, Gson leaves this initialized list empty rather
     * than null.
     */
    @SerializedName("collection")
    @Expose
    private List<TrackResult> collection = new ArrayList<>();

    public List<TrackResult> getCollection() {
        return collection;
    }

    public SearchLinks getLinks() {
        return links;
    }

    public String getQueryUrn() {
        return queryUrn;
    }
}
