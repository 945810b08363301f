package com.selviria.musictime.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Paging links of a TrackPage. getNext is null when no next link is set.
 */
public class TrackLinks {

    @c_2(a = "next")
    @a_2
    private Link next;

    public Link getNext() {
        return next;
    }
}
