/*
 * Holds one song's title, artist, album, path and uri strings plus a selection flag that starts
 * false and is changed only through setSelected.
 */
package com.selviria.musictime;

/* This class's objects hold the metadata of a song file.*/

public class Track {
    String title, artist, album, path, uri;
    boolean selected;

    /**
     * The path argument comes before uri, so callers must keep that order.
     */
    Track(String title, String artist, String album, String path, String uri) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.selected = false;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public boolean isSelected() {
        return selected;
    }

    /**
     * Joins with single spaces, so "A", "B", "C" gives "A B C", and a null field prints as "null".
     */
    @Override
    public String toString() {
        return title + " " + artist + " " + album;
    }

}
