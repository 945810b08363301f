/*
 * Lists every playlist saved as a key in the default Paper book, with each row showing its name, a
 * 60x60 cover from its first song's image URL, and an edit button that offers rename or delete.
 * loadPlaylists fills playlistKeys, and loadCoverUrls then builds imageUrls with one URL per key
 * in the same order, so a row's position indexes both. Every getView call reloads both lists from
 * storage before binding. Renaming copies the playlist's songs into AppState.searchResults,
 * deletes the old key, and writes the songs under the name typed into a dialog, after which
 * setPlaylists rebuilds the rows from playlistKeys.
 */
package com.selviria.musictime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistAdapter extends ArrayAdapter<String> {
	private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	private static Bitmap cachedBitmap = null;
	private static final BitmapFactory.Options rgb565Options = new BitmapFactory.Options();
	private static final BitmapFactory.Options rgb565OptionsCopy = new BitmapFactory.Options();

	static {
		rgb565Options.inPreferredConfig = Bitmap.Config.RGB_565;
		rgb565Options.inDither = false;
		rgb565OptionsCopy.inPreferredConfig = Bitmap.Config.RGB_565;
		rgb565OptionsCopy.inDither = false;
	}

	private final Activity activity;
	Bitmap defaultCover;
	Long playlistId;
	ArrayList<String> playlistKeys = new ArrayList<String>();
	long firstSongId;
	long firstAlbumId;
	ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> playlists;

	/**
	 * The given names are both the rows shown and the adapter's backing list until setPlaylists
	 * swaps in playlistKeys.
	 */
	public PlaylistAdapter(Activity activity, ArrayList<String> titles) {
		super(activity, R.layout.custom_playlist, titles);
		this.activity = activity;
		this.playlists = titles;
	}

	/**
	 * Decodes the raw unknownalbum resource at full ARGB_8888 color; returns null if the stream
	 * cannot be read or closed.
	 */
	private static Bitmap createDefaultCover(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try (InputStream raw = context.getResources().openRawResource(R.raw.unknownalbum)) {
			Bitmap bm = BitmapFactory.decodeStream(raw, null, options);
			return bm;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Rebuilds imageUrls with one entry per key in playlistKeys, so loadPlaylists must run first.
	 * A playlist with stored songs gives the imagencancion value of its first song map. An empty
	 * or missing one, read as the empty default list, gives the bundled default URI. For keys
	 * [Rock, Empty] the result is [Rock's first image, default URI].
	 */
	public void loadCoverUrls() {
		imageUrls.clear();
		ArrayList<HashMap<String, String>> load = new ArrayList<>();
		for (String key : playlistKeys) {
			load = Paper.book().read(key, new ArrayList<HashMap<String, String>>());
			// if not empty
			if (load.size() != 0) {
				imageUrls.add(load.get(0).get("imagencancion"));
			}else {
				// setup default cover on url array list if no songs
				imageUrls.add("android.resource://com.selviria.musictime/2131427331");
			}
		}
	}

	/**
	 * Every key in the default Paper book is taken as a playlist name; clearing first keeps
	 * repeated calls from duplicating names.
	 */
	public void loadPlaylists(Context context) {
		System.gc();
		System.out.println(">>>>>>>  CREATING AND DISPLAYING LIST OF ALL CREATED PLAYLIST  <<<<<<");
		playlistKeys.clear();
		List<String> temp = Paper.book().getAllKeys();
		playlistKeys.clear();
		playlistKeys.addAll(temp);
	}

	/**
	 * Only the stored entry goes; callers also remove the name from the adapter to update the
	 * rows.
	 */
	public void deletePlaylist(Context context, String key) {
		Paper.book().delete(key);
	}

	// Rename dialog view
	public void showRenameDialog(ViewGroup viewGroup, String key) {
		// The songs of key are copied into AppState.searchResults here, before the caller deletes
		// key, so they stay in memory until a handler below writes them under the typed name.
		AppState.getInstance().searchResults = (ArrayList) Paper.book().read(key);
		//prompt view
		View promptsView = LayoutInflater.from(getContext()).inflate(R.layout.prompts, viewGroup, false);
		//dialog builder
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		// The field starts with the current name, and the setSelection call below puts the cursor
		// after its last character.
		userInput.setText(key);
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// The dialog is not cancelable, so OK, Cancel and Enter are its only exits,
					// and each writes searchResults under the typed name, reloads playlistKeys and
					// rebuilds the rows.
					public void onClick(DialogInterface dialog, int id) {
						Paper.book().write(userInput.getText().toString(), AppState.getInstance().searchResults);
						loadPlaylists(activity);
						setPlaylists(playlists);
						// This is what moves the viewpager to the playlist selections page after renaming
						if (AppState.getInstance().mode == 1) {
							ViewPager mPager = (ViewPager) activity.findViewById(R.id.pager);
							mPager.setCurrentItem(2);
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel also saves under the name in the field, so leaving
								// without typing stores the songs back under the old name.
								Paper.book().write(userInput.getText().toString(), AppState.getInstance().searchResults);
								loadPlaylists(activity);
								setPlaylists(playlists);
								// This is what moves the viewpager to the playlist selections page after renaming
								if (AppState.getInstance().mode == 1) {
									ViewPager mPager = (ViewPager) activity.findViewById(R.id.pager);
									mPager.setCurrentItem(2);
								}
								dialog.cancel();
							}
						});
		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Keeps the soft keyboard visible while the dialog is shown, so the name can be typed at
		// once.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		userInput.setSelection(userInput.getText().length());
		userInput.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter writes the songs under the typed name, as OK does. Other keys reach the
				// field.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					Paper.book().write(userInput.getText().toString(), AppState.getInstance().searchResults);
					loadPlaylists(activity);
					setPlaylists(playlists);
					alertDialog.cancel();
				}
				// Both the down and the up event of Enter are consumed, but only the down event
				// saves, so one press writes once.
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});
		// show it
		alertDialog.show();
	}

	/**
	 * Renames the MediaStore playlist row whose _ID equals playlistId, passing the id as a
	 * selection argument; a null or empty name changes nothing.
	 */
	public void renamePlaylist(String newName) {
		if (newName != null && newName.length() > 0) {
			ContentResolver resolver = getContext().getContentResolver();
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Audio.Playlists.NAME, newName);
			String[] auxi = {Long.valueOf(playlistId).toString()};
			resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Playlists._ID + "=?", auxi);
		}
	}

	/**
	 * The shown list becomes playlistKeys as last reloaded by loadPlaylists, and the adapter's own
	 * list, which gives the row count, takes the same names.
	 */
	public void setPlaylists(ArrayList<String> playlists) {
		this.playlists = playlistKeys;
		clear();
		addAll(playlistKeys);
		notifyDataSetChanged();
	}

	public String getFirstSongId(String title) {
		ArrayList<String> songIds = null;
		ArrayList<String> songTitles = new ArrayList<>();
		ArrayList<String> songAlbums = new ArrayList<>();
		ArrayList<Long> songArtistIds = new ArrayList<>();
		String test1 = new String();
		ArrayList<HashMap<String, String>> songMaps = new ArrayList<>();
		ArrayList<HashMap<String, String>> tempSongMaps = new ArrayList<>();

		//control
		String songIDControl = "0";

		if (songMaps.size() > 0) {
			songTitles = new ArrayList<String>(1);
		}
		songIds = new ArrayList<String>(1);
		songAlbums = new ArrayList<String>(1);
		if (songMaps.size() > 0) {
			for (int i = 0; i < 1; i++) {
				tempSongMaps.add(songMaps.get(i));
				songTitles.add((tempSongMaps.get(i)).get("songTitleOnly"));
				songIds.add((tempSongMaps.get(i)).get("songId"));
				songAlbums.add((tempSongMaps.get(i)).get("songAlbum"));
			}
		}
		if (songMaps.size() > 0) {
			songIDControl = songIds.get(0);
		}
		return songIDControl;
	}

	public String getFirstAlbumId(String title) {
		ArrayList<String> songIds = null;
		ArrayList<String> songTitles = new ArrayList<>();
		ArrayList<String> songAlbums = new ArrayList<>();
		ArrayList<Long> songArtistIds = new ArrayList<>();
		String test1 = new String();
		ArrayList<HashMap<String, String>> songMaps = new ArrayList<>();
		ArrayList<HashMap<String, String>> tempSongMaps = new ArrayList<>();

		//control
		String albumIDControl = "0";

		songIds = new ArrayList<String>(1);
		songAlbums = new ArrayList<String>(1);
		if (songMaps.size() > 0) {
			for (int i = 0; i < 1; i++) {
				tempSongMaps.add(songMaps.get(i));
				songTitles.add((tempSongMaps.get(i)).get("songTitleOnly"));
				songIds.add((tempSongMaps.get(i)).get("songId"));
				songAlbums.add((tempSongMaps.get(i)).get("songAlbum"));
			}
		}
		if (songMaps.size() > 0) {
			albumIDControl = songAlbums.get(0);
		}
		return albumIDControl;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Both lists are rebuilt from storage for every row, so a row reflects the current Paper
		// contents, at the cost of reading every playlist each time a row is drawn.
		loadPlaylists(activity);
		loadCoverUrls();

		// pad the cover urls with the default cover so every playlist key has one
		if (imageUrls.size() < playlistKeys.size()) {
			int counter = playlistKeys.size() - imageUrls.size();
			for (int i = 0; i < counter; i++) {
				imageUrls.add("android.resource://com.selviria.musictime/2131427331");
			}
		}

		View rowView = null;
		LayoutInflater inflater = activity.getLayoutInflater();
		// A fresh row is inflated on every call; convertView is never reused.
		rowView = inflater.inflate(R.layout.custom_playlist, null, true);
		final TextView title = (TextView) rowView.findViewById(R.id.txtPlaylist);
		final ImageView cover = (ImageView) rowView.findViewById(R.id.imgPlaylist);
		final ImageButton edit = (ImageButton) rowView.findViewById(R.id.imgBtnEdit);

		// Cover URLs follow playlistKeys order, so playlists, whether the constructor's names or
		// playlistKeys after setPlaylists, must list names in that same order.
		title.setText(playlists.get(position));

		// retrieve first cover data to store in map on load
		firstSongId = Long.parseLong(getFirstSongId(playlists.get(position)));
		firstAlbumId = Long.parseLong(getFirstAlbumId(playlists.get(position)));

		// The image is resized to 60x60 and center-cropped, so it fills the square without
		// distortion.
		if (imageUrls.size() != 0) {
			Picasso.with(activity)
					.load(imageUrls.get(position))
					.resize(60, 60)
					.centerCrop()
					.into(cover);

		}

		// setup default cover on missing urls
		if (defaultCover == null) {
			defaultCover = createDefaultCover(activity);
		}

		// if coverview has no url source
		if (cover.getDrawable() == null) {
			defaultCover = createDefaultCover(activity);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(defaultCover, 60, 60, false);
			cover.setImageBitmap(scaledBitmap);
		}

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
				alertDialogBuilder
						.setTitle("Playlist Edit")
						.setItems(new String[]{"Rename", "Delete"},
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Rename: showRenameDialog returns as soon as the dialog
										// is shown, so the old key and its row are removed right
										// away, while the songs already copied into searchResults
										// wait for the dialog to save them under the new name.
										if (which == 0) {
											if (AppState.getInstance().mode == 1) {
												ViewPager mPager = (ViewPager) activity.findViewById(R.id.pager);
												mPager.setCurrentItem(0);
											}
											showRenameDialog(parent, playlists.get(position));
											deletePlaylist(activity, playlists.get(position));
											remove(playlists.get(position));
											notifyDataSetChanged();
										}
										if (which == 1) {
											// The name is read for the toast before remove shifts
											// later rows down.
											Toast.makeText(activity, "Deleting: " + playlists.get(position), Toast.LENGTH_SHORT).show();
											deletePlaylist(activity, playlists.get(position));
											remove(playlists.get(position));
											notifyDataSetChanged();
										}
									}
								}
						);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
		return rowView;
	}
}
