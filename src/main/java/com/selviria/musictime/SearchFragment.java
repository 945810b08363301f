/*
 * Backs a screen of track rows fetched from the SoundCloud mobile API. The rows come from one of
 * three loaders: a text search, a feed from getPopularTracks, and a per-name list from
 * getGenreTracks. Each loader builds its own pinned OkHttp client and Retrofit service. It turns
 * every returned entry into a HashMap of display strings, appends it to the shared results list,
 * drops duplicate maps and redraws the ListView. AppState.offset records which loader ran last,
 * and the scroll listener combines it with nextUrl to pick the matching load-more call when the
 * last row shows. Typing is debounced through one scheduled executor and a main-thread Handler,
 * and tapping a row hands a copy of the list to AppState and switches the pager.
 */
package com.selviria.musictime;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;
import com.selviria.musictime.api.ApiClient;
import com.selviria.musictime.api.SoundCloudService;
import com.selviria.musictime.api.search.SearchResponse;
import com.selviria.musictime.model.TrackPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Fragment whose fields are state shared between the UI listeners and the Retrofit callbacks.
 * Retrofit delivers its Android callbacks on the main thread, and the debounced search is posted
 * to the Handler. In the code shown, results, nextUrl, limit and the mode flags are therefore read
 * and written only from that thread.
 */
public class SearchFragment extends Fragment {


    /**
     * Set in onCreateView by casting the activity, so the host must implement GenreListener or
     * that cast throws ClassCastException; row taps call goToPage on it.
     */
    GenreListener hostActivity;
    /**
     * Starts empty and is replaced by a new list on each row tap, the same list that
     * AppState.songs then holds.
     */
    public ArrayList<HashMap<String, String>> selectedResults = new ArrayList<>();
    /**
     * Href of the next page from the last response that had a next link. onScroll needs it
     * non-empty, parses its next= number into limit and then empties it.
     */
    String nextUrl;
    EditText searchField;
    ImageButton searchButton;
    private WebView webView;
    /**
     * Query URN from the search response, saved together with the next link. loadMoreSearch sends
     * it as its cursor argument, and only searchTracks writes it.
     */
    String nextCursor;
    ListView resultsList;
    private ProgressDialog progressDialog;
    Button loadMoreButton;
    private InterstitialAd adView;
    /**
     * Paging argument for load-more requests. It is set to 30 on every submitted or typed search,
     * to 0 by loadStream and loadUserTracks, and to the parsed next= value in onScroll.
     * updateResultsView then scrolls to limit minus 5.
     */
    int limit;
    /**
     * Current search text. searchRunnable reads it when it runs, and the search callbacks compare
     * their own query with it to drop replies for older text.
     */
    String query;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Debounced searches reach searchTracks through this Handler rather
     * than on the executor thread.
     */
    private final Handler handler = new Handler();
    /**
     * Rows shown in the list, one HashMap per track with the keys username, title, duration,
     * stream_url, size, bitrate and imagencancion. First-page loaders clear it and load-more calls
     * append to it. AppState.songs and albumRows are set to this same object, not a copy, so they
     * see later changes.
     */
    ArrayList<HashMap<String, String>> results;
    /**
     * 1 when results held at least 30 rows after the last added entry, 2 when fewer; only the
     * load-more button reads it.
     */
    int resultMode;
    /**
     * Reset to 1 by the loaders each time they add an entry, and incremented only by the load-more
     * button.
     */
    int page;
    SearchAdapter adapter;
    /**
     * First visible row saved by the load-more button. The loaders reset it to -1, so showResults,
     * which selects scrollPosition + 1, lands on row 0.
     */
    int scrollPosition;
    /**
     * Starts false and is only ever assigned true, by the loaders whenever they add an entry.
     * After the first entry, nextUrl alone decides whether onScroll pages.
     */
    boolean hasMore;
    /**
     * Static, so every instance of this fragment shares this one thread. It only waits out the
     * debounce delay and then posts searchRunnable to the Handler, so no network or view work runs
     * on it.
     */
    private static final ScheduledExecutorService searchExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Searches scheduled since the last cancel; cancelling empties it.
     */
    private List<ScheduledFuture<?>> pendingSearches = new ArrayList<>();
    JSONArray jsonItems = null;
    String[] sizes;
    String[] durations;
    String[] bitrates;
    String[] usernames;
    String[] titles;
    List<String> displayTexts;
    List<SearchItem> songs;
    String[] images;
    ArrayList<HashMap<String, String>> pendingResults = new ArrayList<>();
    /**
     * Does nothing when no view in the activity has focus. The fragment must be attached, because
     * getActivity() is dereferenced before the focus check.
     */
    private void hideKeyboard() {
        // Obtener la vista actual que tiene el foco en la actividad
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            // Obtener el administrador de entrada (InputMethodManager)
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Ocultar el teclado virtual en la vista actual
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Reads the query field when it runs, not when it is scheduled. It runs on the main thread.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchTracks(query); // Aquí realizas la búsqueda
        }
    };
    /**
     * Stops a pending debounced search in both places it can be: as a task still waiting on
     * searchExecutor, or as searchRunnable already posted to the Handler once its delay ran out.
     * Clearing only the futures would let a runnable that was already posted run one more search.
     */
    private void cancelPendingSearches() {
        for (ScheduledFuture<?> searchTask : pendingSearches) {
            // Cancelling a task that has already run has no effect. Passing true also interrupts a
            // task that is running, and at that point all it does is the post call.
            searchTask.cancel(true); // Cancela la tarea pendiente
        }
        pendingSearches.clear();
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * Builds the view and wires every listener. The loaders use results and resultsList, which are
     * first assigned here, so none of them can run before this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = ((GenreListener) getActivity());
        // Reset to 0 for each new view. Both submit paths add 1 per non-empty query, so the value
        // counts the searches submitted since this view was built.
        AppState.getInstance().code = 0;
        results = new ArrayList<>();
        loadMoreButton = new Button(getActivity());
        loadMoreButton.setText("Load More");
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Banner ad from the layout, loaded once with a default request.
        AdView adView0 = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest0 = new AdRequest.Builder().build();
        adView0.loadAd(adRequest0);
        // Config adView
        AdRequest adRequest = new AdRequest.Builder().build();
        // Interstitial created and loaded with the unit id below; this class only keeps it in the
        // adView field.
        adView = new InterstitialAd(getActivity());
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(adRequest);
        // End Config adView
        webView = (WebView) view.findViewById(R.id.webView);
        // JavaScript is enabled so scripts in the page can reach the HTMLOUT bridge registered
        // next.
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes a new HtmlInterface to page scripts under the name HTMLOUT. Only its
        // @JavascriptInterface method, showHTML, can be called from script.
        webView.addJavascriptInterface(new HtmlInterface(),"HTMLOUT");
        // Otros ajustes de WebView, como el soporte de JavaScript o DOM Storage
        webView.getSettings().setDomStorageEnabled(true);
        searchButton = (ImageButton) view.findViewById(R.id.imageButton);
        resultsList = (ListView) view.findViewById(R.id.listViewSearch);
        searchField = (android.widget.EditText) view.findViewById(R.id.searchView);

        // Submit by button. Empty text is ignored; otherwise the keyboard is hidden, limit is
        // reset to 30 and the search runs at once, with no debounce delay.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query = searchField.getText().toString();
                if(!query.isEmpty()) {
                    // set search as term
                    AppState.getInstance().code+=1;
                    hideKeyboard();
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Searching...");
                    progressDialog.setCancelable(false);
                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    limit = 30;
                    searchTracks(query);
                }
            }
        });
        // Submit by Enter, following the same steps as the button. The key-down of Enter is
        // consumed (true is returned even for empty text), while the key-up and all other keys
        // fall through to the EditText.
        searchField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    query = searchField.getText().toString();
                    if(!query.isEmpty()) {
                        // set search as term
                        AppState.getInstance().code+=1;
                        hideKeyboard();
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage("Searching...");
                        progressDialog.setCancelable(false);
                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        limit = 30;
                        searchTracks(query);
                    }
                    return true;
                }
                return false;
            }
        });
        // Debounced search while typing. Each change that leaves 3 or more characters replaces any
        // pending search with a new one 600 ms out, so only the last edit in a burst searches.
        // Example: typing abcd quickly schedules a search at abc, cancels it at abcd, and one
        // search for abcd runs 600 ms after the last key.
        searchField.addTextChangedListener(new TextWatcher() {

            private Timer timer=new Timer();
            private final long delayMs = 600; // Ajusta el retraso según tus necesidades

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Código para realizar una búsqueda con Retrofit usando el texto s
                limit=30;
                // Text of 3 or more characters searches. Anything shorter, including empty text,
                // detaches the adapter and empties results instead.
                if(s.toString().length()>=3){
                    query=s.toString();
                    // Cancel first so that at most one debounced search is pending at any time.
                    cancelPendingSearches();
                    // Programa una nueva tarea para ejecutar la búsqueda después del retraso
                    // (the delay runs on searchExecutor, the search on the main thread)
                    ScheduledFuture<?> searchTask = searchExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(searchRunnable);
                        }
                    }, delayMs, TimeUnit.MILLISECONDS);
                    // Kept so that the next edit, or cancelPendingSearches, can cancel it.
                    pendingSearches.add(searchTask);
                }else{
                    // A null adapter empties the ListView on screen. Clearing results afterwards
                    // makes the next load start from an empty list.
                    SearchAdapter adapter = null;
                    resultsList.setAdapter(adapter);
                    results.clear();
                }
            }
        });
        // Infinite scroll. AppState.offset is 1 after searchTracks, 2 after loadStream or
        // loadMoreStream, and 3 after loadUserTracks or loadMoreUserTracks, and that value picks
        // the matching load-more call.
        resultsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try{
                    // This fires whenever the last row is visible. A null nextUrl throws here, and
                    // the catch below swallows it together with any failure from extractNextPage.
                    // nextUrl is emptied when a page is asked for, so no page is asked for twice,
                    // and only a page with a next link sets it again.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMore && nextUrl.length()>0) {
                        // Example: a nextUrl containing next=60 gives limit 60, which the
                        // load-more call sends as its paging argument. If the URL has no next=
                        // followed by digits, extractNextPage throws before nextUrl is emptied, so
                        // nothing is requested and the same failure repeats on the next scroll.
                        limit=Integer.parseInt(extractNextPage(nextUrl));
                        nextUrl = "";
                        if(AppState.getInstance().offset==1){
                            loadMoreSearch(query);
                        }else if(AppState.getInstance().offset==2){
                            loadMoreStream();
                        }else if(AppState.getInstance().offset==3){
                            // The name for the next page comes from AppState.currentName, not from
                            // a field of this fragment.
                            loadMoreUserTracks(AppState.getInstance().currentName);
                        }
                    }
                }catch (Exception e){
                    Log.d("Error","Hubo un error");
                }
            }
        });
        // Increments page and, in modes 1 and 2 while hasMore is true, saves the first visible row
        // in scrollPosition.
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page counts presses since the last loader reset it to 1.
                page++;
                if (resultMode == 1 && hasMore) {
                    scrollPosition = resultsList.getFirstVisiblePosition();
                } else if (resultMode == 2 && hasMore) {
                    scrollPosition = resultsList.getFirstVisiblePosition();
                } else if(resultMode == 3 && hasMore){

                }
                if (hasMore) {
                } else {
                }
                if (hasMore) {
                } else {
                }
            }
        });
        // Row tap: plays from the tapped position using a snapshot of the list.
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
                // The player is handed a copy of results, so a later load that clears results
                // leaves what it plays alone.
                selectedResults = new ArrayList<>(results);
                //play the song
                TextView songView = (TextView) view.findViewById(R.id.txtCompleto);
                ImageView imgCover = (ImageView) view.findViewById(R.id.imgCover);
                AppState.getInstance().songs = selectedResults;
                // Tells the host which row was tapped, then switches the activity's pager, looked
                // up by id in the activity's layout, to page index 3.
                hostActivity.goToPage(position);
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
                pager.setCurrentItem(3);
            }
        });
        return view;
    }
    /**
     * Rebuilds the whole adapter from results after a load-more page, then selects row limit - 5
     * so the list shows the rows just before where the new page starts. Example: after paging with
     * limit 60, row 55 is selected. The parallel arrays and displayTexts are rebuilt on every call
     * and sized to results, but only songs reaches the adapter.
     */
    public void updateResultsView() {
        titles=new String[results.size()];
        usernames=new String[results.size()];
        durations=new String[results.size()];
        sizes=new String[results.size()];
        bitrates=new String[results.size()];
        images=new String[results.size()];
        songs = new ArrayList<>();
        displayTexts = new ArrayList<>();
        // The loaders write all six keys read here into every map. A null value, such as a missing
        // username, reaches SearchItem unchanged.
        for (int i = 0; i < results.size(); i++) {
            titles[i]=results.get(i).get("title");
            usernames[i]=results.get(i).get("username");
            durations[i]=results.get(i).get("duration");
            sizes[i]=results.get(i).get("size");
            bitrates[i]=results.get(i).get("bitrate");
            images[i]=results.get(i).get("imagencancion");
            // String concatenation turns null fields into the text null. Every loader stores size
            // and bitrate as empty strings, so they add only spaces.
            displayTexts.add(i, titles[i]+" "+usernames[i]+" "+durations[i]+" "+bitrates[i]+" "+sizes[i]+images[i]);
            SearchItem searchitem = new SearchItem(titles[i],usernames[i],durations[i],bitrates[i],sizes[i],images[i]);
            songs.add(searchitem);
        }
        // A new adapter wrapping the songs list just built replaces the old one on every call.
        adapter = new SearchAdapter(getActivity(),songs);
        adapter.notifyDataSetChanged();
        if (hasMore) {
            resultsList.removeFooterView(loadMoreButton);
        } else {
            resultsList.removeFooterView(loadMoreButton);
        }
        // Setting a new adapter resets the list's scroll position, which is why the selection is
        // set afterwards.
        resultsList.setAdapter(adapter);
        Log.d("LIMITE SIGUIENTE : ", String.valueOf(limit));
        resultsList.setSelection(limit-5);

    }
    /**
     * Starts the feed from scratch. It sets offset 2 for onScroll and zeroes limit, results and
     * nextUrl before sending the request. Old rows leave results at once, but the ListView keeps
     * showing its previous adapter until the response redraws it.
     */
    void loadStream(){
        // Set before the request, so a scroll during the request already routes to loadMoreStream,
        // although the empty nextUrl keeps onScroll from calling it.
        AppState.getInstance().offset = 2;
        limit = 0;
        results.clear();
        nextUrl = "";
        // A new client is built on every call. The pinner accepts a connection to
        // api-mobile.soundcloud.com only if its certificate chain contains a key that matches one
        // of the three SHA-256 pins. The BODY-level interceptor logs full request and response
        // bodies.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Configura CertificatePinner
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                .build();
        // Configura ConnectionSpec
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        // This spec starts from MODERN_TLS and allows only TLS 1.2. The result of this build call
        // is discarded, and the builder.build() further down produces the spec the client uses.
        builder.tlsVersions(TlsVersion.TLS_1_2) // Permite solo TLS 1.2
                .build();
        // Configura OkHttpClient
        OkHttpClient okHttpClient = okHttpClientBuilder
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectionSpecs(Collections.singletonList(builder.build()))
                .build();
        // The base URL and the client pass through ApiClient helpers before Retrofit uses them,
        // and Gson converts the JSON body into TrackPage.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();
        // getPopularTracks takes no paging argument, so this always asks for the first page.
        SoundCloudService apiService = retrofit.create(SoundCloudService.class);
            apiService.getPopularTracks().enqueue(new Callback<TrackPage>() {
                // Successful response
                @Override
                public void onResponse(Call<TrackPage> call, Response<TrackPage> response) {
                    // Retrofit returns a null body for a non-2xx response, and the check below
                    // skips that case silently. On Android this callback runs on the main thread,
                    // which lets it touch results and the ListView directly.
                    TrackPage responseStream = response.body();
                    if (responseStream != null) {
                        // Entries are handled in order. An entry without a title adds no row, but
                        // the redraw check at the end of the loop body still runs for it.
                        for(int i = 0; i<responseStream.getCollection().size(); i++){
                            if((responseStream.getCollection().get(i).getTitle())!=null) {
                                // The next link belongs to the page, not to the entry, and is read
                                // only inside the titled branch. A page with no titled entries, or
                                // with no next link, therefore leaves nextUrl empty and stops
                                // paging.
                                if (responseStream.getLinks().getNext() != null) {
                                    nextUrl = responseStream.getLinks().getNext().getHref();
                                }
                                String username = responseStream.getCollection().get(i).getEmbedded().getUser().getUsername();
                                String title = responseStream.getCollection().get(i).getTitle();
                                String dur = String.valueOf(responseStream.getCollection().get(i).getDuration());
                                // Appends a fixed query string to the stream URL. The result is
                                // stored under stream_url, which the list display never reads.
                                String url = responseStream.getCollection().get(i).getStreamUrl() + "?" + "client_id=YOUR_CLIENT_ID&skip_logging=true";
                                // The artwork template's {size} token is replaced with t300x300. A
                                // track without artwork gets a bundled resource URI instead.
                                String image = responseStream.getCollection().get(i).getArtworkUrlTemplate();
                                if(image!=null){
                                    image = image.replace("{size}","t300x300");
                                }else{
                                    image = "android.resource://com.selviria.musictime/2131427331";
                                }
                                // Converts milliseconds to m:ss. The factor is about 1/60, so
                                // mlSeconds holds minutes with a fraction: intSecs takes the whole
                                // minutes and seconds takes the remainder times 60. Example:
                                // 215000 ms gives 3.5833 minutes, so 3 whole minutes and 0.5833 ×
                                // 60 = 35 seconds, shown as 3:35.
                                double mlSeconds = (0.0166666666666667 * Double.parseDouble(dur)) / 1000;
                                int intSecs = (int) mlSeconds;
                                double decimals = mlSeconds - intSecs;
                                double seconds = decimals * 60;
                                long result = Math.round(seconds);
                                // Rounding can reach 60. For example, 239990 ms leaves 59.99
                                // seconds, which rounds to 60, and this carries it into the
                                // minutes so the text reads 4:00 rather than 3:60.
                                if (result == 60) { intSecs++; result = 0; }
                                // String.valueOf of a whole double ends in .0, e.g. 5.0. Stripping
                                // that leaves 5, which the next check pads to 05.
                                String secondsFixed = String.valueOf((double) result).replaceAll("\\.0$","");
                                if(secondsFixed.length() == 1){
                                    secondsFixed = "0"+secondsFixed;
                                }
                                if(secondsFixed.isEmpty()){
                                    secondsFixed = "00";
                                }
                                // There is no hour part, so 3725000 ms becomes 62:05.
                                String fixedDuration = String.valueOf(intSecs)+":"+secondsFixed;
                                // Retrieve the songs info
                                HashMap<String, String> map = new HashMap<String, String>();
                                // All seven keys are written for every row, with size and bitrate
                                // as empty strings, so readers can count on each key being
                                // present.
                                map.put("username", username);
                                map.put("title", title);
                                map.put("duration", fixedDuration);
                                map.put("stream_url", url);
                                map.put("size","");
                                map.put("bitrate","");
                                map.put("imagencancion", image);
                                // Appended to the shared list, so rows build up across the loop,
                                // and across pages for the load-more calls.
                                results.add(map);
                                // We need to delete repeated items!
                                LinkedHashSet<HashMap<String, String>> hs0 = new LinkedHashSet<HashMap<String, String>>();
                                // Drops duplicates while keeping order. HashMap equality compares
                                // entries, so two tracks with identical fields collapse into the
                                // first one. The set is rebuilt after each append, so results has
                                // no duplicates at any step.
                                hs0.addAll(results);
                                results.clear();
                                results.addAll(hs0);
                                Log.d("Titulo: > ",map.get("title"));
                                // Counted after duplicates are removed. Either branch sets hasMore
                                // to true, so only resultMode depends on the count.
                                if (results.size() >= 30) {
                                    // Check if results are 30
                                    resultMode = 1;
                                    hasMore = true;
                                } else if (results.size() < 30) {
                                    resultMode = 2;
                                    hasMore = true;
                                }
                                // Every added entry resets page to 1 and scrollPosition to -1, so
                                // showResults lands on row 0.
                                page = 1;
                                scrollPosition = -1;
                            }
                            // Runs for each entry once results is non-empty, so the list is
                            // redrawn per entry and the last pass shows the whole page. AppState
                            // receives the results object itself.
                            if (results.size() != 0) {
                                showResults();
                                AppState.getInstance().songs=results;
                                AppState.getInstance().albumRows=results;
                            }
                        }
                    }

                }

                // Failed request
                @Override
                public void onFailure(Call<TrackPage> call, Throwable t) {
                    // Network and conversion failures are only logged. results stays as it was
                    // cleared above, and the list keeps its previous adapter.
                    Log.e("Error", "Falló:" + t.getMessage());
                }

            });
        }

    /**
     * Next feed page. Unlike loadStream, it keeps results and nextUrl, sends the limit parsed from
     * nextUrl, appends the new rows to the existing ones and redraws through updateResultsView.
     * onScroll empties nextUrl before calling it, so a reply without a next link ends the paging.
     */
    void loadMoreStream(){
        AppState.getInstance().offset = 2;
        // Configura OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Configura CertificatePinner
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                .build();
        // Configura ConnectionSpec
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.tlsVersions(TlsVersion.TLS_1_2) // Permite solo TLS 1.2
                .build();
        // Configura OkHttpClient
        OkHttpClient okHttpClient = okHttpClientBuilder
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectionSpecs(Collections.singletonList(builder.build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();
        SoundCloudService apiService = retrofit.create(SoundCloudService.class);
        // limit is read when the call is made, after onScroll has set it from the next= number.
        apiService.getPopularTracksPage(limit).enqueue(new Callback<TrackPage>() {
            // Successful response
            @Override
            public void onResponse(Call<TrackPage> call, Response<TrackPage> response) {
                TrackPage responseStream = response.body();

                if (responseStream != null) {
                    // The same per-entry mapping, rounding and duplicate removal as in loadStream,
                    // so rows that repeat earlier pages are dropped as well.
                    for(int i = 0; i<responseStream.getCollection().size(); i++){
                        if((responseStream.getCollection().get(i).getTitle())!=null) {
                            if (responseStream.getLinks().getNext() != null) {
                                nextUrl = responseStream.getLinks().getNext().getHref();
                            }
                            String username = responseStream.getCollection().get(i).getEmbedded().getUser().getUsername();
                            String title = responseStream.getCollection().get(i).getTitle();
                            String dur = String.valueOf(responseStream.getCollection().get(i).getDuration());
                            String url = responseStream.getCollection().get(i).getStreamUrl() + "?" + "client_id=YOUR_CLIENT_ID&skip_logging=true";
                            String image = responseStream.getCollection().get(i).getArtworkUrlTemplate();
                            if(image!=null){
                                image = image.replace("{size}","t300x300");
                            }else{
                                image = "android.resource://com.selviria.musictime/2131427331";
                            }
                            double mlSeconds = (0.0166666666666667 * Double.parseDouble(dur)) / 1000;
                            int intSecs = (int) mlSeconds;
                            double decimals = mlSeconds - intSecs;
                            double seconds = decimals * 60;
                            long result = Math.round(seconds);
                            if (result == 60) { intSecs++; result = 0; }
                            String secondsFixed = String.valueOf((double) result).replaceAll("\\.0$","");
                            if(secondsFixed.length() == 1){
                                secondsFixed = "0"+secondsFixed;
                            }
                            if(secondsFixed.isEmpty()){
                                secondsFixed = "00";
                            }
                            String fixedDuration = String.valueOf(intSecs)+":"+secondsFixed;
                            // Retrieve the songs info
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("username", username);
                            map.put("title", title);
                            map.put("duration", fixedDuration);
                            map.put("stream_url", url);
                            map.put("size","");
                            map.put("bitrate","");
                            map.put("imagencancion", image);
                            results.add(map);
                            // We need to delete repeated items!
                            LinkedHashSet<HashMap<String, String>> hs0 = new LinkedHashSet<HashMap<String, String>>();
                            hs0.addAll(results);
                            results.clear();
                            results.addAll(hs0);
                            Log.d("Titulo: > ",map.get("title"));
                            if (results.size() >= 30) {
                                // Check if results are 30
                                resultMode = 1;
                                hasMore = true;
                            } else if (results.size() < 30) {
                                resultMode = 2;
                                hasMore = true;
                            }
                            page = 1;
                            scrollPosition = -1;
                        }
                        // Redraws with updateResultsView, so the list jumps to row limit - 5
                        // instead of the top. AppState is not reassigned here; if loadStream set
                        // it, it already holds this results object and sees the appended rows.
                        if (results.size() != 0) {
                            updateResultsView();
                        }
                    }
                }
            }

            // Failed request
            @Override
            public void onFailure(Call<TrackPage> call, Throwable t) {
                Log.e("Error", "Falló:" + t.getMessage());
            }
        });
    }
    /**
     * Full redraw for a first page. It rebuilds the same way as updateResultsView but scrolls to
     * row scrollPosition + 1, which is row 0 after every loader reset.
     */
    public void showResults() {
        titles=new String[results.size()];
        usernames=new String[results.size()];
        durations=new String[results.size()];
        sizes=new String[results.size()];
        bitrates=new String[results.size()];
        images=new String[results.size()];
        songs = new ArrayList<>();
        displayTexts = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            titles[i]=results.get(i).get("title");
            usernames[i]=results.get(i).get("username");
            durations[i]=results.get(i).get("duration");
            sizes[i]=results.get(i).get("size");
            bitrates[i]=results.get(i).get("bitrate");
            images[i]=results.get(i).get("imagencancion");
            displayTexts.add(i, titles[i]+" "+usernames[i]+" "+durations[i]+" "+bitrates[i]+" "+sizes[i]+images[i]);
            SearchItem searchitem = new SearchItem(titles[i],usernames[i],durations[i],bitrates[i],sizes[i],images[i]);
            songs.add(searchitem);
        }
        adapter = new SearchAdapter(getActivity(),songs);

        adapter.notifyDataSetChanged();
        if (hasMore) {
            resultsList.removeFooterView(loadMoreButton);
        }
        resultsList.setAdapter(adapter);
        // With an offset of 0, the chosen row is placed at the top edge of the list.
        resultsList.setSelectionFromTop(scrollPosition + 1, 0);
    }
    /**
     * Called directly by both submit paths and, after the debounce, through searchRunnable. limit
     * is not touched here, so it keeps the value the caller set, which is 30 on every path in this
     * class.
     */
    void searchTracks(String query){
        // offset 1 tells onScroll to page with loadMoreSearch. results is cleared so a new query
        // never mixes with the old list, and an answer to an older query is dropped. This runs on
        // the main thread.
        AppState.getInstance().offset = 1;
        // nextUrl is emptied together with results, so a scroll while the request is in flight
        // can't page the previous query.
        results.clear();
        nextUrl = "";
        // Configura OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Configura CertificatePinner
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                .build();
        // Configura ConnectionSpec
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        // In this method the spec handed to the client also calls allEnabledCipherSuites and
        // allEnabledTlsVersions. Those calls replace the TLS 1.2 restriction and the MODERN_TLS
        // cipher list with everything the platform enables.
        builder.tlsVersions(TlsVersion.TLS_1_2) // Permite solo TLS 1.2
                .build();
        // Configura OkHttpClient
        OkHttpClient okHttpClient = okHttpClientBuilder
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectionSpecs(Collections.singletonList(builder.allEnabledCipherSuites().allEnabledTlsVersions().build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();
        SoundCloudService apiService = retrofit.create(SoundCloudService.class);
        // The callback captures the query parameter. Comparing it with the field later separates a
        // reply for the current text from a stale one. Example: if a search for abc is still in
        // flight when abcd is sent, the abc reply sees the field set to abcd and is dropped.
        apiService.searchTracks(query).enqueue(new Callback<SearchResponse>() {
                // Successful response
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    SearchResponse searchResponse = response.body();
                    Log.d("Respuesta", String.valueOf(response.body()));
                    if (searchResponse != null && query.equals(SearchFragment.this.query)) {
                        for(int i = 0; i<searchResponse.getCollection().size(); i++){
                            // Collection entries without a track add no row.
                            if((searchResponse.getCollection().get(i).getTrack())!=null) {
                                if (searchResponse.getLinks().getNext() != null) {
                                    nextUrl = searchResponse.getLinks().getNext().getHref();
                                    // The URN is saved only when the page has a next link, and it
                                    // is the cursor loadMoreSearch sends.
                                    nextCursor = searchResponse.getQueryUrn();
                                }
                                String username = searchResponse.getCollection().get(i).getTrack().getEmbedded().getUser().getUsername();
                                String title = searchResponse.getCollection().get(i).getTrack().getTitle();
                                String dur = String.valueOf(searchResponse.getCollection().get(i).getTrack().getDuration());
                                String url = searchResponse.getCollection().get(i).getTrack().getStreamUrl() + "?" + "client_id=YOUR_CLIENT_ID&skip_logging=true";
                                String image = searchResponse.getCollection().get(i).getTrack().getArtworkUrlTemplate();
                                if(image!=null){
                                    image = image.replace("{size}","t300x300");
                                }else{
                                    image = "android.resource://com.selviria.musictime/2131427331";
                                }
                                double mlSeconds = (0.0166666666666667 * Double.parseDouble(dur)) / 1000;
                                int intSecs = (int) mlSeconds;
                                double decimals = mlSeconds - intSecs;
                                double seconds = decimals * 60;
                                long result = Math.round(seconds);
                                if (result == 60) { intSecs++; result = 0; }
                                String secondsFixed = String.valueOf((double) result).replaceAll("\\.0$","");
                                if(secondsFixed.length() == 1){
                                    secondsFixed = "0"+secondsFixed;
                                }
                                if(secondsFixed.isEmpty()){
                                    secondsFixed = "00";
                                }
                                String fixedDuration = String.valueOf(intSecs)+":"+secondsFixed;
                                // Retrieve the songs info
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("username", username);
                                map.put("title", title);
                                map.put("duration", fixedDuration);
                                map.put("stream_url", url);
                                map.put("size","");
                                map.put("bitrate","");
                                map.put("imagencancion", image);
                                results.add(map);
                                // We need to delete repeated items!
                                LinkedHashSet<HashMap<String, String>> hs0 = new LinkedHashSet<HashMap<String, String>>();
                                hs0.addAll(results);
                                results.clear();
                                results.addAll(hs0);
                                Log.d("Titulo: > ",map.get("title"));
                                if (results.size() >= 30) {
                                    // Check if results are 30
                                    resultMode = 1;
                                    hasMore = true;
                                } else if (results.size() < 30) {
                                    resultMode = 2;
                                    hasMore = true;
                                }
                                page = 1;
                                scrollPosition = -1;
                            }
                            if (results.size() != 0) {
                                // The first page is drawn through showResults, which puts the list
                                // at row 0, and is shared with AppState.
                                showResults();
                                AppState.getInstance().songs=results;
                                AppState.getInstance().albumRows=results;
                            }
                        }
                    }
                }

                // Failed request
                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    Log.e("Error", "Falló:" + t.getMessage());
                }
        });
    }
    /**
     * Next page of the current search. It sends the query, the saved query URN and the limit
     * parsed from nextUrl, appends to results without clearing it, and redraws with
     * updateResultsView. nextCursor is not refreshed here, so every later page reuses the URN from
     * the first response.
     */
    void loadMoreSearch(String query){
        // Configura OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Configura CertificatePinner
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                .build();
        // Configura ConnectionSpec
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.tlsVersions(TlsVersion.TLS_1_2) // Permite solo TLS 1.2
                .build();
        // Configura OkHttpClient
        OkHttpClient okHttpClient = okHttpClientBuilder
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectionSpecs(Collections.singletonList(builder.build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();
        SoundCloudService apiService = retrofit.create(SoundCloudService.class);
        // Here the client uses the TLS 1.2-only spec, unlike in searchTracks.
        apiService.searchTracksWithUrn(query,nextCursor,limit).enqueue(new Callback<SearchResponse>() {
            // Successful response
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                SearchResponse searchResponse = response.body();
                // A reply that arrives after the query has changed is dropped, so rows for the old
                // text are never appended to the new list.
                if (searchResponse != null && query.equals(SearchFragment.this.query)) {
                    for(int i = 0; i<searchResponse.getCollection().size(); i++){
                        if((searchResponse.getCollection().get(i).getTrack())!=null) {
                            // Only nextUrl is refreshed here. If the page has no next link,
                            // nextUrl stays empty from onScroll, which ends paging for this query.
                            if (searchResponse.getLinks().getNext() != null) {
                                nextUrl = searchResponse.getLinks().getNext().getHref();
                            }
                            String username = searchResponse.getCollection().get(i).getTrack().getEmbedded().getUser().getUsername();
                            String title = searchResponse.getCollection().get(i).getTrack().getTitle();
                            String dur = String.valueOf(searchResponse.getCollection().get(i).getTrack().getDuration());
                            String url = searchResponse.getCollection().get(i).getTrack().getStreamUrl() + "?" + "client_id=YOUR_CLIENT_ID&skip_logging=true";
                            String image = searchResponse.getCollection().get(i).getTrack().getArtworkUrlTemplate();
                            if(image!=null){
                                image = image.replace("{size}","t300x300");
                            }else{
                                image = "android.resource://com.selviria.musictime/2131427331";
                            }
                            double mlSeconds = (0.0166666666666667 * Double.parseDouble(dur)) / 1000;
                            int intSecs = (int) mlSeconds;
                            double decimals = mlSeconds - intSecs;
                            double seconds = decimals * 60;
                            long result = Math.round(seconds);
                            if (result == 60) { intSecs++; result = 0; }
                            String secondsFixed = String.valueOf((double) result).replaceAll("\\.0$","");
                            if(secondsFixed.length() == 1){
                                secondsFixed = "0"+secondsFixed;
                            }
                            if(secondsFixed.isEmpty()){
                                secondsFixed = "00";
                            }
                            String fixedDuration = String.valueOf(intSecs)+":"+secondsFixed;
                            // Retrieve the songs info
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("username", username);
                            map.put("title", title);
                            map.put("duration", fixedDuration);
                            map.put("stream_url", url);
                            map.put("size","");
                            map.put("bitrate","");
                            map.put("imagencancion", image);
                            results.add(map);
                            // We need to delete repeated items!
                            LinkedHashSet<HashMap<String, String>> hs0 = new LinkedHashSet<HashMap<String, String>>();
                            hs0.addAll(results);
                            results.clear();
                            results.addAll(hs0);
                            Log.d("Titulo: > ",map.get("title").toString());
                            if (results.size() >= 30) {
                                // Check if results are 30
                                resultMode = 1;
                                hasMore = true;
                            } else if (results.size() < 30) {
                                resultMode = 2;
                                hasMore = true;
                            }
                            page = 1;
                            scrollPosition = -1;
                        }
                        if (results.size() != 0) {
                            // Each pass lands the list on row limit - 5.
                            updateResultsView();
                        }
                    }
                }
            }

            // Failed request
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                Log.e("Error", "Falló:" + t.getMessage());
            }

        });
    }
    /**
     * Bridge object registered on the WebView as HTMLOUT. showHTML shows the text it receives in a
     * non-cancelable dialog with an OK button, but only when the text is longer than 39
     * characters; shorter strings are ignored. The dialog is built on getActivity(), so the
     * fragment must be attached when a script calls it.
     */
    class HtmlInterface{
        @JavascriptInterface
        public void showHTML(String html){
            if(html.length() >39){
                new AlertDialog.Builder(getActivity()).setTitle("HTML").setMessage(html).setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
            }
        }
    }
    /**
     * Returns the digits of the first next=<digits> in the URL as a string; for example, a URL
     * containing next=90&x=1 gives 90. Later matches are collected but not returned. With no
     * match, get(0) throws IndexOutOfBoundsException, which onScroll catches. The pattern runs on
     * re2j, which matches in time linear in the input.
     */
    public String extractNextPage(String url) {
        Matcher matcher = Pattern.compile("next=\\d+").matcher(url);
        List<String> numbers = new ArrayList<String>();

        while(matcher.find()) {
            String number = matcher.group().replaceAll("next=","");
            assert numbers != null;
            numbers.add(number);
        }
        return numbers.get(0);
    }
    // Load tracks for spec user
    void loadUserTracks(String user){
        // Starts a per-name list from scratch. offset 3 routes onScroll to loadMoreUserTracks,
        // limit, results and nextUrl are reset, and getGenreTracks is called with the name. The
        // first page is drawn with showResults and shared with AppState, as in loadStream.
        AppState.getInstance().offset = 3;
        limit = 0;
        results.clear();
        nextUrl = "";
        // Configura OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Configura CertificatePinner
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                .build();
        // Configura ConnectionSpec
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.tlsVersions(TlsVersion.TLS_1_2) // Permite solo TLS 1.2
                .build();
        // Configura OkHttpClient
        OkHttpClient okHttpClient = okHttpClientBuilder
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectionSpecs(Collections.singletonList(builder.build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();
        SoundCloudService apiService = retrofit.create(SoundCloudService.class);
        // Response handling matches loadStream step for step: titled entries become rows, and
        // nextUrl follows the page's next link.
        apiService.getGenreTracks(user).enqueue(new Callback<TrackPage>() {
            // Successful response
            @Override
            public void onResponse(Call<TrackPage> call, Response<TrackPage> response) {
                TrackPage responseStream = response.body();

                if (responseStream != null) {
                    for(int i = 0; i<responseStream.getCollection().size(); i++){
                        if((responseStream.getCollection().get(i).getTitle())!=null) {
                            if (responseStream.getLinks().getNext() != null) {
                                nextUrl = responseStream.getLinks().getNext().getHref();
                            }
                            String username = responseStream.getCollection().get(i).getEmbedded().getUser().getUsername();
                            String title = responseStream.getCollection().get(i).getTitle();
                            String dur = String.valueOf(responseStream.getCollection().get(i).getDuration());
                            String url = responseStream.getCollection().get(i).getStreamUrl() + "?" + "client_id=YOUR_CLIENT_ID&skip_logging=true";
                            String image = responseStream.getCollection().get(i).getArtworkUrlTemplate();
                            if(image!=null){
                                image = image.replace("{size}","t300x300");
                            }else{
                                image = "android.resource://com.selviria.musictime/2131427331";
                            }
                            double mlSeconds = (0.0166666666666667 * Double.parseDouble(dur)) / 1000;
                            int intSecs = (int) mlSeconds;
                            double decimals = mlSeconds - intSecs;
                            double seconds = decimals * 60;
                            long result = Math.round(seconds);
                            if (result == 60) { intSecs++; result = 0; }
                            String secondsFixed = String.valueOf((double) result).replaceAll("\\.0$","");
                            if(secondsFixed.length() == 1){
                                secondsFixed = "0"+secondsFixed;
                            }
                            if(secondsFixed.isEmpty()){
                                secondsFixed = "00";
                            }
                            String fixedDuration = String.valueOf(intSecs)+":"+secondsFixed;
                            // Retrieve the songs info
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("username", username);
                            map.put("title", title);
                            map.put("duration", fixedDuration);
                            map.put("stream_url", url);
                            map.put("size","");
                            map.put("bitrate","");
                            map.put("imagencancion", image);
                            results.add(map);
                            // We need to delete repeated items!
                            LinkedHashSet<HashMap<String, String>> hs0 = new LinkedHashSet<HashMap<String, String>>();
                            hs0.addAll(results);
                            results.clear();
                            results.addAll(hs0);
                            Log.d("Titulo: > ",map.get("title"));
                            if (results.size() >= 30) {
                                // Check if results are 30
                                resultMode = 1;
                                hasMore = true;
                            } else if (results.size() < 30) {
                                resultMode = 2;
                                hasMore = true;
                            }
                            page = 1;
                            scrollPosition = -1;
                        }
                        if (results.size() != 0) {
                            showResults();
                            AppState.getInstance().songs=results;
                            AppState.getInstance().albumRows=results;
                        }
                    }
                }

            }

            // Failed request
            @Override
            public void onFailure(Call<TrackPage> call, Throwable t) {
                Log.e("Error", "Falló:" + t.getMessage());
            }
        });
    }
    /**
     * Next page for a name. It keeps results, passes the name and the parsed limit to
     * getGenreTracksPage, then appends and redraws with updateResultsView.
     */
    void loadMoreUserTracks(String user){
        AppState.getInstance().offset = 3;
        // Configura OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Configura CertificatePinner
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                .build();
        // Configura ConnectionSpec
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.tlsVersions(TlsVersion.TLS_1_2) // Permite solo TLS 1.2
                .build();
        // Configura OkHttpClient
        OkHttpClient okHttpClient = okHttpClientBuilder
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectionSpecs(Collections.singletonList(builder.build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();
        SoundCloudService apiService = retrofit.create(SoundCloudService.class);
        // limit is the next= number taken from the previous page's link.
        apiService.getGenreTracksPage(user, limit).enqueue(new Callback<TrackPage>() {
            // Successful response
            @Override
            public void onResponse(Call<TrackPage> call, Response<TrackPage> response) {
                TrackPage responseStream = response.body();

                if (responseStream != null) {
                    for(int i = 0; i<responseStream.getCollection().size(); i++){
                        if((responseStream.getCollection().get(i).getTitle())!=null) {
                            if (responseStream.getLinks().getNext() != null) {
                                nextUrl = responseStream.getLinks().getNext().getHref();
                            }
                            String username = responseStream.getCollection().get(i).getEmbedded().getUser().getUsername();
                            String title = responseStream.getCollection().get(i).getTitle();
                            String dur = String.valueOf(responseStream.getCollection().get(i).getDuration());
                            String url = responseStream.getCollection().get(i).getStreamUrl() + "?" + "client_id=YOUR_CLIENT_ID&skip_logging=true";
                            String image = responseStream.getCollection().get(i).getArtworkUrlTemplate();
                            if(image!=null){
                                image = image.replace("{size}","t300x300");
                            }else{
                                image = "android.resource://com.selviria.musictime/2131427331";
                            }
                            double mlSeconds = (0.0166666666666667 * Double.parseDouble(dur)) / 1000;
                            int intSecs = (int) mlSeconds;
                            double decimals = mlSeconds - intSecs;
                            double seconds = decimals * 60;
                            long result = Math.round(seconds);
                            if (result == 60) { intSecs++; result = 0; }
                            String secondsFixed = String.valueOf((double) result).replaceAll("\\.0$","");
                            if(secondsFixed.length() == 1){
                                secondsFixed = "0"+secondsFixed;
                            }
                            if(secondsFixed.isEmpty()){
                                secondsFixed = "00";
                            }
                            String fixedDuration = String.valueOf(intSecs)+":"+secondsFixed;
                            // Retrieve the songs info
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("username", username);
                            map.put("title", title);
                            map.put("duration", fixedDuration);
                            map.put("stream_url", url);
                            map.put("size","");
                            map.put("bitrate","");
                            map.put("imagencancion", image);
                            results.add(map);
                            // We need to delete repeated items!
                            LinkedHashSet<HashMap<String, String>> hs0 = new LinkedHashSet<HashMap<String, String>>();
                            hs0.addAll(results);
                            results.clear();
                            results.addAll(hs0);
                            Log.d("Titulo: > ",map.get("title"));
                            if (results.size() >= 30) {
                                // Check if results are 30
                                resultMode = 1;
                                hasMore = true;
                            } else if (results.size() < 30) {
                                resultMode = 2;
                                hasMore = true;
                            }
                            page = 1;
                            scrollPosition = -1;
                        }
                        // Redraws after each entry once rows exist, landing on row limit - 5;
                        // AppState is not reassigned here.
                        if (results.size() != 0) {
                            updateResultsView();
                        }
                    }
                }

            }

            // Failed request
            @Override
            public void onFailure(Call<TrackPage> call, Throwable t) {
                Log.e("Error", "Falló:" + t.getMessage());
            }
        });
    }
}
