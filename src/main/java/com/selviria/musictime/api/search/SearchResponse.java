package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse {

    @c_2(a = "_links")
    @a_2
    private SearchLinks links;

    @c_2(a = "query_urn")
    @a_2
    private String queryUrn;

    /**
     * Starts as an empty list, so getCollection is not null unless the field is overwritten with
     * null.
     */
    @c_2(a = "collection")
    @a_2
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
