package com.selviria.musictime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

/* This Fragment displays a '+' button and a label to create new playlists, and below them a
   listView of all existing playlists. When a playlist is pressed, it is opened in
   EditPlayListActivity.       */

public class PlaylistFragment extends Fragment {
    ListView listView;
    GenreListener host;
    private EditText nameInput;
    private ImageButton addButton;
    private TextView newPlaylistLabel;
    private ImageButton editButton;

    ArrayList<String> playlistNames = new ArrayList<String>();


    public PlaylistFragment() {
    }

    // Builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Zeroes the shared AppState counters each time this view is built, so a total left at 1
        // cannot trigger the tab switch in onResume() later.
        AppState.getInstance().count = 0;
        AppState.getInstance().position = 0;
        AppState.getInstance().total = 0;


        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        // The cast throws ClassCastException unless getActivity() returns an object that implements
        // GenreListener.
        host = (GenreListener) getActivity();

        addButton = (ImageButton) view.findViewById(R.id.imageButtonAddList);
        newPlaylistLabel = (TextView) view.findViewById(R.id.textViewNewList);
        nameInput = (EditText) view.findViewById(R.id.editTextDialogUserInput);
        editButton = (ImageButton) view.findViewById(R.id.imgBtnEdit);
        listView = (ListView) view.findViewById(R.id.listView);
        new SongHolder();


        addButton.setOnClickListener(new ImageButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNewPlaylistDialog(container);
            }
        });

        newPlaylistLabel.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewPlaylistDialog(container);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refills playlistNames, the list the current adapter reads, before the clicked
                // name is looked up.
                loadPlaylists(getActivity().getApplicationContext());
                // Each item is a Paper key, which is also the playlist name.
                String key = (String) listView.getItemAtPosition(position);


                Intent intent = new Intent(getActivity().getApplicationContext(), EditPlayListActivity.class);
                // EditPlayListActivity reads the playlist name from the "key" extra.
                intent.putExtra("key", key);
                startActivityForResult(intent, 100);


            }
        });

        return view;
    }

    // Receives the result of EditPlayListActivity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code, against 100. On that result the host
        // selects the saved tab index and the pager moves to page 3.
        if (resultCode == 100) {

            int c = AppState.getInstance().tabIndex;
            host.goToPage(c);
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            pager.setCurrentItem(3);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (GenreListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Names must be loaded before the adapter is built, because the adapter is given the
        // playlistNames list itself.
        loadPlaylists(getActivity());

        PlaylistAdapter customPlaylistAdapter = new PlaylistAdapter(getActivity(), playlistNames);

        //listView with all Available Playlists
        listView = (ListView) getActivity().findViewById(R.id.listView);
        listView.setAdapter(customPlaylistAdapter);


    }

    //Creates a prompt for the '+' button used for Playlist Creation
    public void showNewPlaylistDialog(final ViewGroup container) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.prompts, container, false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);

        final EditText input = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                createPlaylist(input.getText().toString());
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create an alert dialog
        final AlertDialog dialog = alertDialogBuilder.create();
        // Shows the keyboard as soon as the dialog opens, so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing Enter creates the playlist and closes the dialog without needing OK.
                // Other keys reach the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    createPlaylist(input.getText().toString());
                    dialog.cancel();
                }
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
        dialog.show();


    }

    public void loadPlaylists(Context context) {

        System.gc();
        System.out.println(">>>>>>>  CREATING AND DISPLAYING LIST OF ALL CREATED PLAYLIST  <<<<<<");
        // Every key in Paper's default book counts as a playlist. The same list instance is
        // cleared and refilled, so adapters that hold it see the new names.
        playlistNames.clear();

        List<String> playlists = Paper.book().getAllKeys();
        playlistNames.clear();
        playlistNames.addAll(playlists);


    }

    public void createPlaylist(String playlistName) {
        // Null and empty names are ignored, but a name of only spaces is accepted. A name that
        // already exists keeps its playlist.
        if (playlistName != null && playlistName.length() > 0 && !Paper.book().getAllKeys().contains(playlistName)) {
            Paper.book().write(playlistName, new ArrayList<Track>());
            loadPlaylists(getActivity());
            PlaylistAdapter playlistAdapter = new PlaylistAdapter(getActivity(), playlistNames);
            listView = (ListView) getActivity().findViewById(R.id.listView);
            listView.setAdapter(playlistAdapter);
        }
    }

    // Refreshes the playlists each time the fragment comes back
    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().mode = 1;
        loadPlaylists(getActivity());
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(getActivity(), playlistNames);
        listView = (ListView) getActivity().findViewById(R.id.listView);
        listView.setAdapter(playlistAdapter);

        AppState.getInstance().count = 0;

        // total == 1 works as a one-shot flag. It is cleared before the switch, so the jump to
        // page 3 happens only once.
        if (AppState.getInstance().total == 1) {
            AppState.getInstance().total = 0;

            int c = AppState.getInstance().tabIndex;
            host.goToPage(c);
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            pager.setCurrentItem(3);
        }


    }

}
