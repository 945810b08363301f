/*
 * Shows the songs held in AppState.albumRows as a checkable, searchable list and, from the action
 * bar, stores a song list under a playlist name before returning to the playlist editor. onCreate
 * takes the screen title from the "key" extra and the storage key from the "key2" extra. It then
 * turns each row map into a Track for SongListAdapter, and each keystroke in the search box
 * filters that adapter. The add action calls saveSongs, which writes AppState.searchResults to
 * Paper under playlistKey. It then sets AppState.position to 1, opens EditPlayListActivity for the
 * same key and finishes.
 */
package com.selviria.musictime;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddSongsToActivity extends Activity {
    private static ContentValues[] values = null;
    List<Track> songItems;
    SearchView searchView;
    ListView songListView;
    SongListAdapter songAdapter;
    String[] songTitles;
    String[] songUsernames;
    String[] placeholderTexts;
    String[] streamUrls;
    String[] songImages;
    public ArrayList<HashMap<String, String>> songMaps = new ArrayList<>();
    SongHolder songHelper = new SongHolder();
    List<String> songLabels, extraLabels = new ArrayList<>();
    String playlistKey;

    /**
     * Overwrites whatever Paper holds under playlistKey with the current AppState.searchResults
     * list. playlistKey is only set in onCreate, so this must not run before onCreate has read the
     * "key2" extra.
     */
    public void saveSongs(){
        Paper.book().write(playlistKey, AppState.getInstance().searchResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsongsto_activity);

        Intent i = getIntent();
        // The two extras differ: "key" is only display text, while "key2" is the Paper key.
        // EditPlayListActivity.openAddSongs sends them as, for example, "Add songs to Road" and
        // "Road".
        String message = i.getStringExtra("key");
        playlistKey = i.getStringExtra("key2");
        setTitle(message);



        ActionBar actionBar = getActionBar();
        // The assert only runs when assertions are enabled; otherwise a missing action bar fails
        // with a NullPointerException on the next line.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        ArrayList<HashMap<String, String>> songOthers = new ArrayList<HashMap<String, String>>();
        SongHolder songOthersHelper = new SongHolder();
        // This is the same list object AppState holds, not a copy, so any change made through
        // either reference is seen by both.
        songMaps = AppState.getInstance().albumRows;

        // Creating empty arrays for our text and images
        songTitles = new String[songMaps.size()];
        songUsernames = new String[songMaps.size()];
        placeholderTexts = new String[songMaps.size()];
        songImages = new String[songMaps.size()];
        streamUrls = new String[songMaps.size()];
        songItems = new ArrayList<Track>();
        songLabels = new ArrayList<String>();

        // Each row map fills index o of the five parallel arrays and yields one Track, so the
        // arrays and songItems stay index-aligned. A map without one of the keys yields null for
        // that field.
        for (int o = 0; o < songMaps.size(); o++) {
            songOthers.add(songMaps.get(o));
            songTitles[o] = songOthers.get(o).get("title");
            songUsernames[o] = songOthers.get(o).get("username");
            placeholderTexts[o] = "";
            streamUrls[o] = songOthers.get(o).get("stream_url");
            songImages[o] = songOthers.get(o).get("imagencancion");
            // The placeholder is always empty, so the label keeps a trailing space; for example,
            // title "A" and username "B" give "A B ".
            songLabels.add(o, songTitles[o] +" "+ songUsernames[o] +" " + placeholderTexts[o]);
            Track oTrack = new Track(songTitles[o], songUsernames[o], placeholderTexts[o], streamUrls[o], songImages[o]);
            songItems.add(oTrack);
        }

        // The adapter is built here but attached only at the end of onCreate, after the search and
        // click listeners are set.
        songAdapter = new SongListAdapter(this, songItems);

        songListView = (ListView) findViewById(R.id.listViewSongs);
        songListView.setTextFilterEnabled(true);

        //Search box
        searchView = (SearchView) findViewById(R.id.searchViewSongs);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only removes focus from the box, because filtering has already
                // happened as the text changed; returning true marks the submit as handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change reruns the adapter's filter with the whole current text. Returning
                // false lets SearchView apply its default handling as well.
                songAdapter.getFilter().filter(newText);
                return false;
            }
        });

        ListView.OnItemClickListener itemClickListener = new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                ListView listView = (ListView) parent;
                // Toggle the row's check box instead of opening anything
                RelativeLayout relativeLayout = (RelativeLayout) itemClicked;
                // The check box is taken as the fifth child (index 4) of the row's RelativeLayout,
                // so the row layout must keep it at that position; any other view there makes this
                // cast throw.
                CheckBox cb = (CheckBox) relativeLayout.getChildAt(4);
                cb.setChecked(cb.isChecked() ? false : true);
            }
        };

        //Implement the listener on the initialized listView
        songListView.setOnItemClickListener(itemClickListener);

        songListView.setAdapter(songAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_songs_to_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add_song_to) {
            // Saving comes first so that the EditPlayListActivity started below reads the updated
            // list from Paper. Setting position to 1 makes that activity's first item tap set
            // AppState.total to 1 and reset position to 0.
            saveSongs();
            AppState.getInstance().position = 1;
            Intent intent = new Intent(getApplicationContext(), EditPlayListActivity.class);
            intent.putExtra("key", playlistKey);
            startActivity(intent);
            this.finish();
            return true;
        }

        if (id == android.R.id.home) {
            // The up arrow acts like the back key and leaves without saving.
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
