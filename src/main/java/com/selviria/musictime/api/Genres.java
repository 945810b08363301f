/*
 * Holds a public, non-final and mutable static list of 25 genre keys, filled by an anonymous
 * `ArrayList` subclass initializer. Every key is lowercase with no spaces or punctuation, so each
 * can be used as a URL path segment unchanged.
 */
package com.selviria.musictime.api;

import java.util.ArrayList;
import java.util.List;

public class Genres {

    public static List<String> GENRES = new ArrayList<String>() {{
        add("alternativerock");
        add("ambient");
        add("classical");
        add("country");
        add("danceedm");
        add("disco");
        add("dubstep");
        add("electronic");
        add("folksingersongwriter");
        add("hiphoprap");
        add("house");
        add("indie");
        add("jazzblues");
        add("latin");
        add("metal");
        add("piano");
        add("pop");
        add("rbsoul");
        add("reggae");
        add("rock");
        add("soundtrack");
        add("techno");
        add("trance");
        add("trap");
        add("world");
    }};
}
