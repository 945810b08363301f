package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Wraps one search hit. getTrack is null unless the field was populated.
 */
public class TrackResult {

    @c_2(a = "track")
    @a_2
    private SearchTrack track;

    public SearchTrack getTrack() {
        return track;
    }
}
