/*
 * Holds the `next` link of a track page, which is absent when no further page is given.
 */
package com.selviria.musictime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackLinks {

    @SerializedName("next")
    @Expose
    private Link next;

    public Link getNext() {
        return next;
    }
}
