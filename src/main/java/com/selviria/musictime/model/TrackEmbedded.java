/*
 * Holds the uploader object nested under a track's `_embedded` key.
 */
package com.selviria.musictime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackEmbedded {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
