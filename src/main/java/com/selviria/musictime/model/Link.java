package com.selviria.musictime.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Single link whose href is kept as a plain, unparsed string.
 */
public class Link {

    @c_2(a = "href")
    @a_2
    private String href;

    public String getHref() {
        return href;
    }
}
