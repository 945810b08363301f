/*
 * Feeds a list view with SearchItem rows from the fragment_search_item layout, filters them by
 * text and gives each row a button that opens AddToPlaylist. As in the other adapters, items is
 * the shown list and allItems the unfiltered one; the filter reads allItems, and publishResults
 * swaps items and refreshes the view. The button handler writes mode and selectedItem into the
 * shared AppState before starting the activity, so that state is in place when AddToPlaylist
 * opens.
 */
package com.selviria.musictime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends ArrayAdapter implements Filterable {

    private final Activity activity;
    public ArrayList<HashMap<String, String>> rows = new ArrayList<>();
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
     * Shown rows; replaced by each filter result, so positions in getView refer to this list.
     */
    private List<SearchItem> items;
    /**
     * Unfiltered rows; the row button looks items up here, not in items, so its index ignores any
     * active filter.
     */
    private List<SearchItem> allItems;
    private Filter filter;

    public SearchAdapter(Activity activity, List<SearchItem> items) {
        super(activity, R.layout.fragment_search_item, items);
        this.activity = activity;
        this.items = items;
        this.allItems = items;
    }

    public SearchItem getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SearchFilter();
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
        // The id is the item's hashCode, tied to the object rather than to its position.
        SearchItem item = items.get(i);
        return item.hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchViewHolder holder;
        // Inflate and cache child views only when no row is being recycled; a recycled row reuses
        // its tagged holder.
        if (convertView == null) {
            holder = new SearchViewHolder();
            LayoutInflater inflator = this.activity.getLayoutInflater();
            convertView = inflator.inflate(R.layout.fragment_search_item, null,true);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.artist = (TextView) convertView.findViewById(R.id.txtArtist);
            holder.album = (TextView) convertView.findViewById(R.id.txtAlbum);
            holder.fullText = (TextView) convertView.findViewById(R.id.txtCompleto);
            holder.cover = (ImageView) convertView.findViewById(R.id.imgCover);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgBtnDelete);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture the item bound to this row.
        final SearchItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.artist.setText(item.getArtist());
        holder.album.setText(item.getAlbum());
        holder.fullText.setText(item.toString());
        // load the cover image scaled to 60x60
        Picasso.with(this.activity).load(item.getUri()).resize(60, 60).centerCrop().into(holder.cover);

        // A new listener is set on every bind, so a recycled row's button always acts on the item
        // now shown rather than the one it first displayed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets mode 2 and takes the albumRows entry of this row's item as selectedItem,
                // then opens AddToPlaylist with the item's title under "key".
                AppState.getInstance().mode = 2;
                // albumRows is indexed with the item's place in allItems, so it must keep the same
                // order as the unfiltered list; if the item is not in allItems, indexOf gives -1
                // and get throws IndexOutOfBoundsException.
                AppState.getInstance().selectedItem = AppState.getInstance().albumRows.get(allItems.indexOf(item));
                Intent i = new Intent(SearchAdapter.this.activity, AddToPlaylist.class);
                // The title travels as the "key" extra, while selectedItem travels through
                // AppState instead.
                i.putExtra("key", item.getTitle());
                activity.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * Static Class for ViewHolder pattern
     */
    static class SearchViewHolder {
        TextView title;
        TextView artist;
        TextView album;
        TextView fullText;
        ImageView cover;
        ImageButton deleteButton;
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            FilterResults filterResults = new FilterResults();

            // check if there is text to filter on
            if (searchText == null || searchText.length() == 0) {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            } else {
                // we are filtering - create a temp list for the comparison and get the search text to compare to
                List<SearchItem> tempList = new ArrayList<>();
                // Uppercasing both sides makes the contains test case-insensitive, e.g. "rock" as
                // "ROCK" matches item text "Punk Rock Live" as "PUNK ROCK LIVE".
                String searchString = searchText.toString().toUpperCase();

                for (SearchItem track:allItems) {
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
            items = (List<SearchItem>) filterResults.values;
            // Runs on the UI thread after filtering; the refresh makes the list read the size and
            // rows of the new items.
            notifyDataSetChanged();
        }
    }
}
