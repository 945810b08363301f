package com.selviria.musictime.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * One page of tracks plus its links. The collection starts as null, so check it before iterating.
 */
public class TrackPage {

    @c_2(a = "_links")
    @a_2
    private TrackLinks links;

    @c_2(a = "collection")
    @a_2
    private List<Track> collection = null;

    public List<Track> getCollection() {
        return collection;
    }

    public TrackLinks getLinks() {
        return links;
    }
}
