package com.selviria.musictime;

/**
 * SongsFragment casts the result of getActivity() to this type and calls it when a row is tapped.
 */
public interface GenreListener {
    void selectGenre(String genre);
    void goToPage(int page);
    void showTrending();
}
