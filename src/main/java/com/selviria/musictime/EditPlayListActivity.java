/*
 * Shows the songs stored in Paper under a playlist name and passes a tapped song back to the
 * caller as the start of a play queue. onCreate takes the name from the "key" extra, uses it as
 * the title and AppState.label, and reads the stored list of row maps, or an empty list if none
 * exists. That same list object is shared as AppState.searchResults, and its titles, usernames and
 * images become three parallel lists for EditPlaylistAdapter. A tap puts the list in
 * AppState.songs and the index in AppState.tabIndex, then finishes with result code 100. The add
 * action opens AddSongsToActivity for this playlist.
 */
package com.selviria.musictime;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

public class EditPlayListActivity extends FragmentActivity {

    ListView songList;
    ArrayList<String> songTitles;
    ArrayList<String> songUsernames;
    ArrayList<String> songImages;
    public ArrayList<HashMap<String, String>> songMaps = new ArrayList<HashMap<String, String>>();
    SongHolder helper = new SongHolder();

    /**
     * The title doubles as the Paper key: "key2" carries the bare title and "key" the screen text.
     * For playlist "Road" they are "Road" and "Add songs to Road".
     */
    public void openAddSongs() {
        Intent intent = new Intent(getApplicationContext(), AddSongsToActivity.class);

        // sending data to new activity
        intent.putExtra("key", "Add songs to " + this.getTitle());
        intent.putExtra("key2", this.getTitle());

        startActivityForResult(intent,100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_playlist);

        // Getting data from Playlist Activity by using its key
        Intent i = getIntent();
        // Getting the key from intent
        String message = i.getStringExtra("key");

        setTitle(message);
        // Keeps the playlist name in shared state for other screens.
        AppState.getInstance().label = message;

        ActionBar actionBar = getActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        ArrayList<HashMap<String, String>> songOthers = new ArrayList<HashMap<String, String>>();
        // Passing the retrieved array list with the user songs
        songMaps = Paper.book().read(message, new ArrayList<HashMap<String, String>>());
        // This is the same object as songMaps, so the rows shown here and AppState.searchResults
        // are one list. AddSongsToActivity later writes AppState.searchResults back under this
        // playlist's name.
        AppState.getInstance().searchResults = songMaps;

        // Creating empty arrays for our text and images
        songTitles = new ArrayList<String>(AppState.getInstance().searchResults.size());
        songUsernames = new ArrayList<String>(songMaps.size());
        songImages = new ArrayList<String>(songMaps.size());

        // All three lists are filled at the same index for each map, so the adapter can read row i
        // from each of them.
        for (int o = 0; o < songMaps.size(); o++) {
            songOthers.add(songMaps.get(o));
            songTitles.add(songOthers.get(o).get("title"));
            songUsernames.add(songOthers.get(o).get("username"));
            songImages.add(songOthers.get(o).get("imagencancion"));
        }

        EditPlaylistAdapter selectedAdapter = new EditPlaylistAdapter(this,
                songTitles,
                songUsernames,
                songImages
        );


        songList = (ListView) findViewById(R.id.listView);

        songList.setAdapter(selectedAdapter);


        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id) {
                AppState.getInstance().songs = songMaps;

                AppState.getInstance().tabIndex = position;

                // position is 1 only after AddSongsToActivity has just saved. The first tap then
                // sets total to 1 and clears position, so later taps skip this branch.
                if (AppState.getInstance().position == 1) {
                    AppState.getInstance().total = 1;
                    AppState.getInstance().position = 0;
                }


                // The intent is not started; it only carries result code 100 back to the activity
                // that started this one for a result.
                Intent intent = new Intent(getApplicationContext(), MusicPlayerFragment.class);
                EditPlayListActivity.this.setResult(100, intent);
                EditPlayListActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_playlist_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add_song) {
            // The add screen is opened from here and this instance closes, because
            // AddSongsToActivity starts a fresh EditPlayListActivity after saving.
            openAddSongs();
            this.finish();
            return true;
        }

        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
