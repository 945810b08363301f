package com.selviria.musictime.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Holds the track's user. getUser returns null unless the field was populated.
 */
public class TrackEmbedded {

    @c_2(a = "user")
    @a_2
    private User user;

    public User getUser() {
        return user;
    }
}
