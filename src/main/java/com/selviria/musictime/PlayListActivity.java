/*
 * Shows the current play queue from AppState.songs as a searchable list and returns the chosen
 * song's index to the caller. onCreate removes duplicate row maps from that shared list in place,
 * builds one Track per map, and hands the tracks to QueueAdapter. The search box filters the
 * adapter as the text changes. A tap maps the visible row back to its Track's index in the full
 * list, then finishes with result code 100 and that index in the "songIndex" extra.
 */
package com.selviria.musictime;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class PlayListActivity extends FragmentActivity {

    ListView songListView;
    SearchView searchView;
    QueueAdapter songListAdapter;
    List<Track> songItems;
    List<String> songLabels;
    String[] songTitles, songUsernames, placeholderTexts, streamUrls, songImages;
    public ArrayList<HashMap<String, String>> songMaps = new ArrayList<HashMap<String, String>>();

    /**
     * Hides the keyboard through the focused view's window token, and does nothing if no view has
     * focus.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);
        setTitle("Playlist");

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ArrayList<HashMap<String, String>> songOthers = new ArrayList<HashMap<String, String>>();
        SongHolder songOthersHelper = new SongHolder();
        // This is the AppState list itself, so the duplicate removal below also changes
        // AppState.songs.
        songMaps = AppState.getInstance().songs;


        // Remove duplicate songs while keeping their order
        LinkedHashSet<HashMap<String, String>> mySet = new LinkedHashSet<>();
        // HashMap equality compares entries, so two maps with the same keys and values count as
        // one, and the first occurrence keeps its place; for example, [A, B, A] becomes [A, B].
        mySet.addAll(songMaps);

        // Clearing is fine at this point because mySet already holds its own references to the
        // maps.
        songMaps.clear();
        songMaps.addAll(mySet);


        // Creating empty arrays for our text and images
        songTitles = new String[songMaps.size()];
        songUsernames = new String[songMaps.size()];
        placeholderTexts = new String[songMaps.size()];
        streamUrls = new String[songMaps.size()];
        songImages = new String[songMaps.size()];
        songItems = new ArrayList<Track>();
        songLabels = new ArrayList<String>();

        // Each map fills index o of the parallel arrays and yields one Track, so songItems matches
        // the de-duplicated songMaps index for index.
        for (int o = 0; o < songMaps.size(); o++) {
            songOthers.add(songMaps.get(o));
            songTitles[o] = songOthers.get(o).get("title");
            songUsernames[o] = songOthers.get(o).get("username");
            placeholderTexts[o] = "";
            streamUrls[o] = songOthers.get(o).get("stream_url");
            songImages[o] = songOthers.get(o).get("imagencancion");
            // Unlike AddSongsToActivity, these labels have no placeholder part; for example, "A
            // B".
            songLabels.add(o, songTitles[o] + " " + songUsernames[o]);
            Track oTrack = new Track(songTitles[o], songUsernames[o], placeholderTexts[o], streamUrls[o], songImages[o]);
            songItems.add(oTrack);
        }

        songListView = (ListView) findViewById(R.id.listViewSongs);
        searchView = (SearchView) findViewById(R.id.searchViewSongs);

        songListView.setTextFilterEnabled(true);

        songListAdapter = new QueueAdapter(this, songItems);
        songListView.setAdapter(songListAdapter);

        // Add textlistener for the SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change reruns the adapter's filter, so click positions count only the rows
                // the filter leaves visible.
                songListAdapter.getFilter().filter(newText);
                return false;
            }
        });

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id) {
                // The keyboard is hidden before leaving, because the search box may still hold
                // focus.
                hideKeyboard();
                // Getting the artist and song name
                TextView recipeTitle = (TextView) view.findViewById(R.id.txtCompleto);
                // The index is the tapped row's Track in the full list, not the click position,
                // because the position counts only rows left visible by the filter. Rows that
                // share a label still give their own index.
                String selectedLabel= (String) recipeTitle.getText();
                // trim whitespaces from the label
                selectedLabel = selectedLabel.trim();

                // Find the index label of the box selected
                int songIndex = songItems.indexOf(songListAdapter.getItemAt(position));
                // This log uses the label's first match in songLabels, which can differ from
                // songIndex when labels repeat.
                Log.d("Seleccionaste", selectedLabel + songLabels.indexOf(selectedLabel));

                Intent intent = new Intent(getApplicationContext(), MusicPlayerFragment.class);
                // The caller reads "songIndex" from the result data; the target class set on the
                // intent is not started.
                intent.putExtra("songIndex", songIndex);
                 PlayListActivity.this.setResult(100, intent);
                PlayListActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow acts like the back key, and the keyboard is then hidden while the
            // activity finishes.
            this.onBackPressed();
            hideKeyboard();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


}
