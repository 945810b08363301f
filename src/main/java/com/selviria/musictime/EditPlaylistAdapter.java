/*
 * Shows the songs of one playlist as rows with a title, an artist and a 60x60 cover, and lets any
 * row be removed after a confirmation dialog. The titles, artists and cover URL lists are indexed
 * like AppState.searchResults. A confirmed removal drops the entry at the row's position from
 * searchResults, persists the rest through Paper under AppState.label, and then trims the three
 * lists. The static MediaStore helpers look up song ids by exact title.
 */
package com.selviria.musictime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

public class EditPlaylistAdapter extends ArrayAdapter<String> {
	private static final Uri albumArtUri = Uri
			.parse("content://media/external/audio/albumart");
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
	ArrayList<String> titles;
	/* Ids found for the title of the song last chosen for removal */
	private static long[] songIds = new long[0];
	private static final long[] emptyLongs = new long[0];
	ArrayList<String> artists;
	ArrayList<String> imageUrls;

	public ArrayList<HashMap<String, String>> songMaps = new ArrayList<HashMap<String, String>>();

	/**
	 * titleList becomes the adapter's own backing list, so remove() on the adapter shrinks titles
	 * too; artistList and imageUrlList must hold one entry per title in the same order.
	 */
	public EditPlaylistAdapter(Activity context, ArrayList<String> titleList, ArrayList<String> artistList, ArrayList<String> imageUrlList) {
		super(context, R.layout.custom_edit_playlist, titleList);
		activity = context;
		titles = titleList;
		artists = artistList;
		imageUrls = imageUrlList;
	}

	static class EditSongHolder {
		TextView titleView;
		TextView artistView;
		TextView albumView;
		ImageView coverView;
		ImageButton deleteButton;
	}

	/**
	 * Looks up MediaStore ids of music files whose title equals songTitle exactly, ordered by
	 * album_key then track. Doubling apostrophes keeps the title one SQL literal: Don't Stop
	 * becomes title='Don''t Stop' AND is_music=1. An empty array comes back when no cursor does.
	 */
	public static long[] getSongIdsByTitle(Context context, String songTitle) {
		String strSongTitle = songTitle.replaceAll("'", "''"); // Handle apostrophes
		final String[] projection = new String[]{BaseColumns._ID,};

		StringBuilder where = new StringBuilder();
		where.append("title" + "='" + strSongTitle + "'");
		where.append(" AND ");
		where.append("is_music=1");
		final Cursor cursor = queryContent(context,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				where.toString(), null, "album_key,track");
		if (cursor != null) {
			final long[] list = readSongIds(cursor);
			cursor.close();
			return list;
		}
		return emptyLongs;
	}

	/**
	 * Used to read the columns we asked for
	 */
	public static long[] readSongIds(Cursor c) {
		if (c == null) {
			return emptyLongs;
		}

		// Reads one id per row in cursor order; with zero rows the array is empty and the loop
		// never runs.
		final int s = c.getCount();
		final long[] ret = new long[s];
		c.moveToFirst();
		int audioId;
		try {
			// With the _ID-only projection used above, there is no audio_id column,
			// getColumnIndexOrThrow throws, and _ID is read instead.
			audioId = c.getColumnIndexOrThrow("audio_id");
		} catch (IllegalArgumentException ex) {
			audioId = c.getColumnIndexOrThrow(BaseColumns._ID);
		}
		for (int i = 0; i < s; i++) {
			ret[i] = c.getLong(audioId);
			c.moveToNext();
		}

		return ret;
	}

	/**
	 * Returns null instead of throwing when there is no resolver or the provider throws
	 * UnsupportedOperationException; the caller closes any returned cursor.
	 */
	public static Cursor queryContent(Context context, Uri uri,
									  String[] projection, String selectionString,
									  String[] selectionArgs, String sortOrder) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			return resolver.query(uri, projection, selectionString,
					selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
			return null;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final EditSongHolder holder;

		// A row is inflated only when there is no recycled view; the holder in the view's tag
		// skips the findViewById lookups on reuse.
		if (null == convertView) {
			holder = new EditSongHolder();
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fragment_songs_item2, null,
					true);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txtTitle);
			holder.artistView = (TextView) convertView
					.findViewById(R.id.txtArtist);
			holder.albumView = (TextView) convertView
					.findViewById(R.id.txtAlbum);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.imgCover);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.imgBtnDelete);
			convertView.setTag(holder);
		} else {
			holder = (EditSongHolder) convertView.getTag();
			// A recycled row still shows the previous song's cover, so it is reset to the
			// placeholder before Picasso loads the new one.
			holder.coverView.setImageResource(R.drawable.sinfoto);
		}

		holder.titleView.setText(titles.get(position));
		holder.artistView.setText(artists.get(position));
		holder.albumView.setText("");

		Picasso.with(activity)
				.load(imageUrls.get(position))
				.resize(60, 60)
				.centerCrop()
				.into(holder.coverView);

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			// dialog create
			public void onClick(View v) {
				// dialog builder
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// set title
				builder.setTitle("Confirm")
						.setMessage("Remove this song from the playlist?")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

								songIds = getSongIdsByTitle(activity, titles.get(position));
								// The title is read here, before the removals below shift later
								// entries down by one.
								Toast.makeText(activity, "Deleting: " + titles.get(position), Toast.LENGTH_SHORT).show();

								// position was fixed when the row was bound, and searchResults is
								// shrunk at that index and written back so the stored playlist
								// loses the same song the row shows.
								AppState.getInstance().searchResults.remove(position);
								Paper.book().write(AppState.getInstance().label, AppState.getInstance().searchResults);

								// remove() takes the title out of the backing titles list, so
								// artists and imageUrls are trimmed at the same index to stay
								// aligned.
								remove(titles.get(position));
								artists.remove(position);
								imageUrls.remove(position);
								notifyDataSetChanged();
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						});
				// create dialog
				AlertDialog dialog = builder.create();
				// show dialog
				dialog.show();
			}
		});

		return convertView;
	}
}
