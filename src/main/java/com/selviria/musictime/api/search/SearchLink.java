package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Link whose href is kept as an unparsed string.
 */
public class SearchLink {

    @c_2(a = "href")
    @a_2
    private String href;

    public String getHref() {
        return href;
    }


}
