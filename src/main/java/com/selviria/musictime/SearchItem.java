package com.selviria.musictime;

/* This class's objects hold one search result row: the duration is shown as its album line.*/

public class SearchItem {
    String title, artist, album, bitrate, size, uri;

    SearchItem(String title, String artist, String album, String bitrate, String size, String uri) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.bitrate = bitrate;
        this.size = size;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return title + " " + artist + " " + album;
    }

}
