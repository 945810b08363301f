/*
 * Lists every playlist stored in Paper, lets the user create a new empty one through a dialog, and
 * appends AppState.selectedItem to the tapped playlist before leaving. The names come straight
 * from Paper.book().getAllKeys(), so every key in the default book is handed to PlaylistAdapter as
 * a playlist. Tapping a row reads the list stored under the key at the same position, adds the
 * item and writes the list back. That list is also left in AppState.searchResults, and
 * AppState.count is set to 1. The dialog's OK button calls createPlaylist, which stores the new
 * name and rebuilds the list adapter.
 */
package com.selviria.musictime;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylist extends FragmentActivity {

    /**
     * Refilled in place by loadPlaylistNames rather than replaced, and passed to each new
     * PlaylistAdapter.
     */
    ArrayList<String> playlistNames = new ArrayList<String>();
    private EditText nameInput;
    private ImageButton addListButton, editButton;
    private TextView newListText;
    ListView playlistView;
    String selectedPlaylist, playlistKey;
    ViewGroup container;

    private static ContentValues[] values;
    private static final long[] EMPTY_LIST = new long[0];

    /**
     * Clears playlistNames and fills it with Paper's current keys, in the order getAllKeys returns
     * them. The item click matches row p to the p-th key of a fresh getAllKeys call, so rows point
     * at the right playlists only while that call keeps the same key order.
     */
    public void loadPlaylistNames(Context context) {
        System.gc();

        System.out.println(">>>>>>>  CREATING AND DISPLAYING LIST OF ALL CREATED PLAYLIST  <<<<<<");

        playlistNames.clear();
        List<String> myKeys = Paper.book().getAllKeys();
        playlistNames.clear();
        playlistNames.addAll(myKeys);

    }

    /**
     * Inflates R.layout.prompts with no parent into a dialog. Because setCancelable(false) stops
     * back presses and outside taps from closing it, the dialog closes only through OK, which
     * hands the typed text to createPlaylist, or through Cancel.
     */
    public void showNewPlaylistDialog(ViewGroup container) {
        View promptsView = LayoutInflater.from(AddToPlaylist.this).inflate(
                R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AddToPlaylist.this);

        // set prompts.xml to be the layout file of the alertdialog builder
        alertDialogBuilder.setView(promptsView);

        // The input is looked up in the inflated dialog view, not in the activity layout. It is
        // final so that the OK listener can read its text when pressed.
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // get user input and set it to result
                                createPlaylist(userInput.getText().toString());
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Keep the keyboard shown for the name input
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // show it
        alertDialog.show();
    }

    /**
     * A null or empty name is ignored, and so is the name of a playlist that exists. Any other name
     * is stored with an empty song list.
     */
    public void createPlaylist(String playlistName) {
        // The existence check is an exact string match against the stored keys. An empty name or
        // "My Playlist" does nothing, while "Road" stores an empty list under "Road"; "road" and
        // "Road" become two separate playlists.
        if(playlistName != null && playlistName.length() > 0 && !Paper.book().getAllKeys().contains(playlistName)) {
            List<String> mySongs = new ArrayList<String>();
            Paper.book().write(playlistName, mySongs);

            // Reloads the keys and attaches a fresh adapter so that the new name appears in the
            // list.
            loadPlaylistNames(this);
            // Playlist Adapter
            PlaylistAdapter adapter = new PlaylistAdapter(this, playlistNames);
            playlistView = (ListView) findViewById(R.id.listView);
            playlistView.setAdapter(adapter);
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_playlist);

        ActionBar actionBar = getActionBar();

        Intent i = getIntent();
        playlistKey = i.getStringExtra("key");

        actionBar.setDisplayHomeAsUpEnabled(true);

        addListButton = (ImageButton) findViewById(R.id.imageButtonAddList);
        newListText = (TextView) findViewById(R.id.textViewNewList);
        nameInput = (EditText) findViewById(R.id.editTextDialogUserInput);
        editButton = (ImageButton) findViewById(R.id.imgBtnEdit);
        playlistView = (ListView) findViewById(R.id.listView);

        setTitle("Add to playlist");

        // Loading playlist when creating Activity
        loadPlaylistNames(this);
        // Playlist Adapter
        PlaylistAdapter adapter = new PlaylistAdapter(this, playlistNames);
        playlistView = (ListView) findViewById(R.id.listView);
        // All keys are loaded before the adapter is attached, so the list is complete when the
        // screen first shows.
        playlistView.setAdapter(adapter);

        // The image button and the "new list" text both open the same creation dialog.
        addListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop up the dialog to create a new playlist
                showNewPlaylistDialog(container);

            }
        });

        newListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop up the dialog to create a new playlist
                showNewPlaylistDialog(container);

            }
        });

        // position indexes the keys as returned by the getAllKeys call just below, so it relies on
        // the same key order that was used to fill the list.
        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked,
                                    int position, long id) {

                // Adding the current song to the selected playlist
                List<String> keys = Paper.book().getAllKeys();
                // For a playlist just made by createPlaylist, this reads back the empty list
                // written there. The result becomes the shared AppState.searchResults, so later
                // screens see this playlist with the new song included.
                AppState.getInstance().searchResults =
                        Paper.book().read(keys.get(position));

                // No duplicate check is made, so adding the same item twice stores it twice.
                AppState.getInstance().searchResults.add(AppState.getInstance().selectedItem);

                Paper.book().write(keys.get(position), AppState.getInstance().searchResults);

                loadPlaylistNames(getApplicationContext());

                String playlistName = (String) playlistView
                        .getItemAtPosition(position);
                selectedPlaylist = playlistName;

                AppState.getInstance().count = 1;

                // The song is already saved at this point, so going back only closes this screen.
                onBackPressed();

            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow acts like the back key.
            this.onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
