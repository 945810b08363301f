/*
 * Feeds a list view with Track rows built from the playlist_item layout and lets a text query
 * narrow them. The constructor points both items and allItems at the given list, and getCount,
 * getItem, getItemId and getView all read items. The filter always searches allItems, then swaps
 * items for the result and calls notifyDataSetChanged. Rows are recycled through a holder stored
 * in each view's tag, and each cover is loaded by Picasso at 60x60.
 */
package com.selviria.musictime;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueueAdapter extends ArrayAdapter implements Filterable {

    private final Activity activity;
    public ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private static final long[] noIds = new long[0];
    private static final BitmapFactory.Options rgb565Options;

    private static final BitmapFactory.Options rgb565OptionsCopy;
    static {
        rgb565Options = new BitmapFactory.Options();
        rgb565Options.inPreferredConfig = Bitmap.Config.RGB_565;
        rgb565Options.inDither = false;
        rgb565OptionsCopy = new BitmapFactory.Options();
        rgb565OptionsCopy.inPreferredConfig = Bitmap.Config.RGB_565;
        rgb565OptionsCopy.inDither = false;
    }
    private static Bitmap placeholder = null;
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * Tracks currently shown; after a filter runs this is the filtered list, so every position
     * passed to this adapter indexes into it.
     */
    private List<Track> items;
    /**
     * Unfiltered list, never reassigned after construction; an empty search sets items back to
     * this same reference.
     */
    private List<Track> allItems;
    /**
     * Built on the first getFilter call and reused afterwards.
     */
    private Filter filter;

    public QueueAdapter(Activity activity, List<Track> items) {
        super(activity, R.layout.playlist_item, items);
        this.activity = activity;
        this.items = items;
        this.allItems = items;
    }

    public Track getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PlaylistFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id comes from the Track's hashCode, so it follows the item rather than its position
        // when filtering shifts rows.
        Track item = items.get(i);
        return item.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final PlaylistViewHolder holder;
        // No recycled row: inflate one and cache its child views in a holder so later binds skip
        // findViewById.
        if (view == null) {
            holder = new PlaylistViewHolder();
            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.playlist_item, null,true);
            holder.title = (TextView) view.findViewById(R.id.txtTitle);
            holder.artist = (TextView) view.findViewById(R.id.txtArtist);
            holder.album = (TextView) view.findViewById(R.id.txtAlbum);
            holder.fullText = (TextView) view.findViewById(R.id.txtCompleto);
            holder.cover = (ImageView) view.findViewById(R.id.imgCover);
            view.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) view.getTag();
            // Resets the cover to the sinfoto drawable so the previous track's image is not shown
            // while Picasso loads the new one.
            holder.cover.setImageResource(R.drawable.sinfoto);
        }
        Track item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.artist.setText(item.getArtist());
        holder.album.setText(item.getAlbum());
        holder.fullText.setText(item.toString());

        // load the cover image scaled to 60x60
        Picasso.with(activity).load(item.getUri()).resize(60, 60).centerCrop().into(holder.cover);
        return view;
    }

    /**
     * Static Class for ViewHolder pattern
     */
    static class PlaylistViewHolder {
        TextView title;
        TextView artist;
        TextView album;
        TextView fullText;
        ImageView cover;
    }

    private class PlaylistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            FilterResults filterResults = new FilterResults();

            // check if there is text to filter on
            if (searchText == null || searchText.length() == 0) {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            } else {
                // we are filtering - create a temp list for the comparison and get the search text to compare to
                List<Track> tempList = new ArrayList<>();
                // Query and track text are both uppercased, making the match case-insensitive:
                // query "love" becomes "LOVE" and matches a track whose toString() is "Lovely
                // Day", uppercased to "LOVELY DAY".
                String searchString = searchText.toString().toUpperCase();

                for (Track track:allItems) {
                    // keep every item whose text contains the search string
                    if (track.toString().toUpperCase().contains(searchString))  {
                        tempList.add(track);
                    }
                }
                // set the result values
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Now we have to inform the adapter about the new list filtered
            items = (List<Track>) filterResults.values;
            // Items was just replaced, so the list view must be told to read getCount and getView
            // again; this runs on the UI thread, while performFiltering runs on a worker thread.
            notifyDataSetChanged();
        }
    }

}
