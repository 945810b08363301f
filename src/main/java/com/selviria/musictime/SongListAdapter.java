/*
 * Shows a searchable list of Track rows with checkboxes for choosing songs. allSongs keeps the
 * full list, while songs holds what the filter last published; getCount, getItem, getItemId and
 * getView all read songs. Checking or unchecking a row updates the track's selected flag, the
 * title list shared as AppState.names, and AppState.searchResults, which gets the album row
 * matched to the track's index in the unfiltered list.
 */
package com.selviria.musictime;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SongListAdapter extends ArrayAdapter implements Filterable {
	private static long[] songIds = new long[0];
	private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	private static Bitmap cachedBitmap = null;
	private static final BitmapFactory.Options rgb565Options = new BitmapFactory.Options();
	private static final BitmapFactory.Options rgb565OptionsCopy = new BitmapFactory.Options();

	private final Activity activity;
	private List<Track> songs;
	private List<Track> allSongs;
	private static ContentValues[] contentValues;
	List<String> selectedTitles = new ArrayList<String>();
	public ArrayList<HashMap<String, String>> songMaps = new ArrayList<HashMap<String, String>>();
	private Filter filter;

	static {
		rgb565Options.inPreferredConfig = Bitmap.Config.RGB_565;
		rgb565Options.inDither = false;
		rgb565OptionsCopy.inPreferredConfig = Bitmap.Config.RGB_565;
		rgb565OptionsCopy.inDither = false;
	}

	/**
	 * songs and allSongs start as the same list; the filter later points songs at a new list but
	 * never changes allSongs.
	 */
	public SongListAdapter(Activity context, List<Track> songs) {
		super(context, R.layout.addsongsto_item, songs);
		activity = context;
		this.songs = songs;
		allSongs = songs;
	}

	private static final long[] emptyLongs = new long[0];

	/**
	 * The same exact-title lookup as in the playlist editor: music files only, sorted by album_key
	 * then track, and an empty array when no cursor comes back.
	 */
	public static long[] getSongIdsByTitle(Context context,
										   String songTitle) {
		String strSongTitle = songTitle.replaceAll("'", "''"); // Handle apostrophes
		final String[] projection = new String[]{BaseColumns._ID,};

		StringBuilder where = new StringBuilder();
		where.append("title" + "='" + strSongTitle + "'");
		where.append(" AND ");
		where.append("is_music=1");
		final Cursor cursor = queryContent(context,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where.toString(), null,
				"album_key,track");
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

		// One id per cursor row; audio_id is read when present, otherwise _ID, as with the
		// _ID-only projection above.
		final int s = c.getCount();
		final long[] ret = new long[s];
		c.moveToFirst();
		int audioId;
		try {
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
	 * Null means no result both when there is no resolver and when the provider throws
	 * UnsupportedOperationException.
	 */
	public static Cursor queryContent(Context context, Uri uri, String[] projection, String selectionString, String[] selectionArgs, String sortOrder) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			return resolver.query(uri, projection, selectionString, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
			return null;
		}
	}

	static class SongViewHolder {
		TextView titleView;
		TextView artistView;
		TextView albumView;
		ImageView coverView;
		CheckBox checkBox;
	}

	public Track getSong(int position) {
		return songs.get(position);
	}

	/**
	 * Counts the filtered list, not the adapter's backing list, so the rows shrink and grow with
	 * the search.
	 */
	@Override
	public int getCount() {
		return songs.size();
	}

	/**
	 * One SongFilter is created lazily and reused for every search.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SongFilter();
		}
		return filter;
	}

	private class SongFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty constraint restores allSongs. Otherwise the match is a
			// case-insensitive substring test on toString over allSongs.
			if (constraint == null || constraint.length() == 0) {
				results.values = allSongs;
				results.count = allSongs.size();
			} else {
				List<Track> newSongs = new ArrayList<Track>();
				for (Track track : allSongs) {
					if (track.toString().toUpperCase().contains(constraint.toString().toUpperCase())) {
						newSongs.add(track);
					}
				}
				results.values = newSongs;
				results.count = newSongs.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// An empty search publishes allSongs itself, so songs becomes the full list again.
			songs = (List<Track>) results.values;
			notifyDataSetChanged();
		}

	}


	@Override
	public Object getItem(int position) {
		return getSong(position);
	}

	/**
	 * The id is the track's hash code, so two tracks with equal hashes share an id.
	 */
	@Override
	public long getItemId(int position) {
		return songs.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SongViewHolder holder;

		if (null == convertView) {
			holder = new SongViewHolder();
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.addsongsto_item, null, true);
			holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.artistView = (TextView) convertView.findViewById(R.id.txtArtist);
			holder.albumView = (TextView) convertView.findViewById(R.id.txtAlbum);
			holder.coverView = (ImageView) convertView.findViewById(R.id.imgCover);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check1);
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
			// A recycled row is reset to the placeholder so the previous track's cover does not
			// show while the new one loads.
			holder.coverView.setImageResource(R.drawable.sinfoto);
		}

		final Track track = songs.get(position);
		holder.titleView.setText(track.getTitle());
		holder.artistView.setText(track.getArtist());
		holder.albumView.setText(track.getAlbum());
		// The old listener is detached before setChecked; otherwise restoring a recycled row's
		// state would fire the previous track's listener and change its selection.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(track.isSelected());


		Picasso.with(activity)
				.load(track.getUri())
				.resize(60, 60)
				.centerCrop()
				.into(holder.coverView);

		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				songIds = getSongIdsByTitle(activity, track.getTitle());
				track.setSelected(isChecked);

				// Checking adds the title to selectedTitles and the albumRows entry of this
				// track to searchResults. Unchecking removes one matching occurrence of each.
				if (isChecked) {
					selectedTitles.add(track.getTitle());
					AppState.getInstance().names = selectedTitles;
					// indexOf on allSongs is used because position counts rows of the filtered
					// list; albumRows must be ordered like allSongs.
					AppState.getInstance().searchResults.add(AppState.getInstance().albumRows.get(allSongs.indexOf(track)));

				} else {
					selectedTitles.remove(track.getTitle());
					AppState.getInstance().names = selectedTitles;
					AppState.getInstance().searchResults.remove(AppState.getInstance().albumRows.get(allSongs.indexOf(track)));
				}
			}
		});

		return convertView;
	}

}
