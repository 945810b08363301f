package com.selviria.musictime;

/* This class's objects hold one search result; its duration is shown where a Track shows its album.*/

public class SearchItem extends Track {

    SearchItem(String title, String artist, String duration, String bitrate, String size, String uri) {
        super(title, artist, duration, null, uri);
    }

}
