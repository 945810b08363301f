/*
 * Keeps a single shared set of lists, maps and counters that other classes in the package read and
 * write directly through getInstance(); SearchAdapter, for example, sets mode and selectedItem
 * here before opening AddToPlaylist.
 */
package com.selviria.musictime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppState {

    private static AppState instance = null;

    protected AppState() {

    }

    /**
     * Synchronized so that two first calls made at the same time cannot create two instances.
     */
    public static synchronized AppState getInstance() {
        if(null == instance) {
            instance = new AppState();
        }
        return instance;
    }

    List<String> names = new ArrayList<>();
    ArrayList<HashMap<String, String>> songs = new ArrayList<>();
    ArrayList<HashMap<String, String>> searchResults = new ArrayList<>();
    ArrayList<HashMap<String, String>> albumRows = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    HashMap<String, String> selectedItem = new HashMap<>();

    int tabIndex;
    int pageIndex;

    String currentName;
    int mode;
    String label;
    int code;
    int position;
    int offset;
    int count;
    boolean dirty;

    int total;

    List<String> playlistNames = new ArrayList<>();
}
