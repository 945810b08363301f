/*
 * A pagination link holding only an `href`.
 */
package com.selviria.musictime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Used as `TrackLinks.next`.
 */
public class Link {

    @SerializedName("href")
    @Expose
    private String href;

    public String getHref() {
        return href;
    }
}
