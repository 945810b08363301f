/*
 * Builds a searchable list of genre rows, Trending Music followed by 25 genres, and hands a tapped
 * row to the hosting activity through GenreListener, either as a genre key or as a trending
 * request, then switches the pager to its first page. onCreateView fills the titles, keys and
 * placeholder rows, then starts one Retrofit callback for popular tracks and one RxJava
 * subscription per genre. The popular reply stores cover URLs in songsListPopular; each genre
 * reply stores one in songsListRockStation and in a per-genre field, and both append covers to
 * AppState.titles. Every genre reply that yields a cover rebuilds all rows and attaches a fresh
 * adapter, so covers appear as replies arrive.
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

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.selviria.musictime.api.ApiClient;
import com.selviria.musictime.api.Genres;
import com.selviria.musictime.api.SoundCloudService;
import com.selviria.musictime.model.TrackPage;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Rows are filled by one index loop into parallel arrays, so entry i of titles, coverImages, songs
 * and searchTexts describes the same genre row.
 */
public class SongsFragment extends Fragment {
    ListView songList;
	SearchView searchView;
	SongsAdapter songAdapter;
    /**
     * The hosting activity, cast in onCreateView; it receives the row taps.
     */
    GenreListener genreListener;

    /**
     * Cover URL from the latest accepted reply for each genre, null until that genre's reply
     * yields a titled track; rows 1 to 25 read them in genreTitles order.
     */
    String alternativeRockImage;
    String ambientImage;
    String classicalImage;
    String countryImage;
    String danceEdmImage;
    String discoImage;
    String dubstepImage;
    String electronicImage;
    String folkImage;
    String hipHopImage;
    String houseImage;
    String indieImage;
    String jazzBluesImage;
    String latinImage;
    String metalImage;
    String pianoImage;
    String popImage;
    String rbSoulImage;
    String reggaeImage;
    String rockImage;
    String soundtrackImage;
    String techImage;
    String tranceImage;
    String trapImage;
    String worldImage;

    /**
     * Per-row arrays, recreated at the row count on every rebuild.
     */
    String[] streamUrls;
    String[] coverImages;

	String[] titles;
	String[] usernames;
	String[] albums;
	/**
	 * Tracks shown by the adapter; replaced by a new list on each rebuild, while an adapter built
	 * earlier keeps the list it was given.
	 */
	List<Track> songs;
	/**
	 * Title, username and album joined by spaces for each row, indexed like songs.
	 */
	List<String> searchTexts;
	
	/**
	 * One map per row with the keys title and imagencancion; appended in onCreateView, cleared and
	 * refilled on each genre rebuild.
	 */
	public ArrayList<HashMap<String, String>> songMaps = new ArrayList<>();
    /**
     * genreKeys and genreTitles are parallel: the key at index i is the request key for the title
     * at index i, for example Jazz at 13 maps to jazzblues. Inserting or reordering one list
     * without the other routes taps to the wrong genre.
     */
    List<String> genreKeys = new ArrayList<>();
    List<String> genreTitles = new ArrayList<>();

	/**
	 * One map per accepted genre reply, holding genero and imagencancion in arrival order, with
	 * equal maps removed.
	 */
	ArrayList<HashMap<String, String>> songsListRockStation = new ArrayList<>();
    /**
     * Covers from the popular reply in response order; row 0 uses the first.
     */
    ArrayList<HashMap<String, String>> songsListPopular = new ArrayList<>();

	/**
	 * Starts at -1, before any response; each response that adds an entry points it at that entry.
	 */
	int currentGenreIndex;

	/**
	 * The genre requests of the current view; they are ended with it in onDestroyView().
	 */
	SubscriptionList genreSubscriptions;
	
	/**
	 * Called from the row click handler before the tap is routed.
	 */
	private void hideKeyboard() {
		// Hide the keyboard only if a view has focus
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
    /**
     * Appends to the field lists genreTitles, genreKeys and songMaps without clearing them, so
     * each call on the same instance adds another full set. The requests start before genreKeys is
     * filled; their replies are delivered on the main thread, so they run only after this method
     * returns.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Set to 0 while the view is built; onResume sets it to 1.
        AppState.getInstance().pageIndex = 0;
        View view = inflater.inflate(R.layout.fragment_songs, container,
				false);

        // Throws ClassCastException unless the object from getActivity() implements GenreListener.
        genreListener = (GenreListener)getActivity();

        // Local list that mirrors songMaps row by row in the loop below.
        ArrayList<HashMap<String, String>> songsList = new ArrayList<>();

        genreTitles.add("Trending Music");
        genreTitles.add("Alternative Rock");
        genreTitles.add("Ambient");
        genreTitles.add("Classical");
        genreTitles.add("Country");
        genreTitles.add("Dance & EDM");
        genreTitles.add("Disco");
        genreTitles.add("Dubstep");
        genreTitles.add("Electronic");
        genreTitles.add("Folk");
        genreTitles.add("Hip Hop & Rap");
        genreTitles.add("House");
        genreTitles.add("Indie");
        genreTitles.add("Jazz");
        genreTitles.add("Latin");
        genreTitles.add("Metal");
        genreTitles.add("Piano");
        genreTitles.add("Pop");
        genreTitles.add("R&B & Soul");
        genreTitles.add("Reggae");
        genreTitles.add("Rock");
        genreTitles.add("Soundtrack");
        genreTitles.add("Techno");
        genreTitles.add("Trance");
        genreTitles.add("Trap");
        genreTitles.add("World");

        // Cleared before the requests start, so titles.get(0) later holds the first cover appended
        // by whichever reply arrives first.
        AppState.getInstance().titles.clear();
        setPopularMusic();
        fetchGenreSongs();


        genreKeys.add( "popular");
        genreKeys.add( "alternativerock");
        genreKeys.add( "ambient");
        genreKeys.add( "classical");
        genreKeys.add( "country");
        genreKeys.add( "danceedm");
        genreKeys.add( "disco");
        genreKeys.add( "dubstep");
        genreKeys.add( "electronic");
        genreKeys.add( "folksingersongwriter");
        genreKeys.add( "hiphoprap");
        genreKeys.add( "house");
        genreKeys.add( "indie");
        genreKeys.add( "jazzblues");
        genreKeys.add( "latin");
        genreKeys.add( "metal");
        genreKeys.add( "piano");
        genreKeys.add( "pop");
        genreKeys.add( "rbsoul");
        genreKeys.add( "reggae");
        genreKeys.add( "rock");
        genreKeys.add( "soundtrack");
        genreKeys.add( "techno");
        genreKeys.add( "trance");
        genreKeys.add( "trap");
        genreKeys.add( "world");

        // Placeholder rows pair each genre title with the fallback image URI until replies supply
        // covers.
        for (int i=0;i<genreTitles.size();i++) {

            HashMap<String, String> songMap = new HashMap<>();

            songMap.put("title", genreTitles.get(i));
            songMap.put("imagencancion","android.resource://com.selviria.musictime/2131427331");

            songMaps.add(songMap);
        }

        titles = new String[songMaps.size()];
        usernames = new String[songMaps.size()];
        albums = new String[songMaps.size()];
        streamUrls = new String[songMaps.size()];
        coverImages = new String[songMaps.size()];

        songs = new ArrayList<>();

        searchTexts = new ArrayList<>();

        for (int i = 0; i < songMaps.size(); i++) {

			songsList.add(songMaps.get(i));

			// Only title and imagencancion are ever put in these maps, so username, album and
			// stream_url read as null here.
			titles[i] = songsList.get(i).get("title");
			usernames[i] = songsList.get(i).get("username");
			albums[i] = songsList.get(i).get("album");
			streamUrls[i] = songsList.get(i).get("stream_url");
			coverImages[i] = songsList.get(i).get("imagencancion");

			
			// String concatenation turns the nulls into text, so the search text for the Ambient
			// row is Ambient null null.
			searchTexts.add(i, titles[i] + " " + usernames[i] + " " + albums[i]);
			
			Track track = new Track(titles[i], usernames[i], albums[i], streamUrls[i], coverImages[i]);
	
			
			songs.add(track);

            Log.d("GENEROS======>",titles[i]);
		}


		// Both views come from this fragment's own layout; list text filtering is enabled
		// alongside the SearchView filter.
		songList = (ListView) view.findViewById(R.id.listViewSongs);
		searchView = (SearchView) view.findViewById(R.id.searchViewSongs);
		songList.setTextFilterEnabled(true);	
		
        // The list gets its adapter in onViewCreated, which assigns a new one to this field.
        songAdapter = new SongsAdapter(getActivity(), songs);
		

		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// Reads the songAdapter field on each keystroke, so it filters whichever adapter
				// was attached last, from onViewCreated or a genre rebuild.
				songAdapter.getFilter().filter(newText);
				// Returning false lets the SearchView also apply its default handling of the
				// change.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Dropping focus ends the edit; returning true marks the submit as handled, so
				// SearchView does not launch its own search action.
				searchView.clearFocus();
				return true;
			}
		});
		

		songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideKeyboard();

                // The title is read from the tapped row view, not looked up by position, so it
                // still matches while the list is filtered.
                TextView resultTitle = (TextView) view.findViewById(R.id.txtTitle);
                ImageView resultCoverImageView = (ImageView) view
                        .findViewById(R.id.imgCover);
                try {

                    // indexOf compares the shown text with each title; index 0 is Trending Music.
                    // Any other match picks the genreKeys entry at the same index, e.g. Rock at 20
                    // gives rock. Text matching no title gives -1, genreKeys.get(-1) throws, and
                    // the catch below only logs it.
                    if (genreTitles.indexOf(resultTitle.getText()) == 0) {

                        genreListener.showTrending();
                        // The pager is looked up in the activity layout by id and moved to its
                        // first page after the listener call.
                        ViewPager mPager = (ViewPager) getActivity().findViewById(R.id.pager);
                        mPager.setCurrentItem(0);
                    } else {

                        // currentName already holds the key when selectGenre is called with the
                        // same key.
                        AppState.getInstance().currentName = genreKeys.get(genreTitles.indexOf(resultTitle.getText()));
                        Log.d("El Genero",AppState.getInstance().currentName);
                        genreListener.selectGenre(genreKeys.get(genreTitles.indexOf(resultTitle.getText())));
                        ViewPager mPager = (ViewPager) getActivity().findViewById(R.id.pager);
                        mPager.setCurrentItem(0);
                    }


				}catch (Exception e){

                    // Any exception in the routing above, such as a missing pager, is only logged
                    // and the tap has no further effect.
                    Log.d("Error","Hubo un error");
                }

			}
		});
		
		return view;

	}

    /**
     * Builds a fresh adapter over the current songs and attaches it to the list found through getActivity().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



		songAdapter = new SongsAdapter(getActivity(), songs);
		

		songList = (ListView) getActivity().findViewById(R.id.listViewSongs);
        // The SearchView listener and later genre rebuilds use the songAdapter field, which now
        // refers to this adapter.
        songList.setAdapter(songAdapter);
		songList.setTextFilterEnabled(true);
    }


    /**
     * Requests the popular track page asynchronously and stores one cover URL per titled track in
     * songsListPopular; it does not touch the rows, which pick up songsListPopular on the next
     * genre rebuild.
     */
    void setPopularMusic(){

        // Cleared first so a repeated call keeps no covers from an earlier reply.
        songsListPopular.clear();

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // pin the certificates of the API host
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
                    .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
                    .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
                    .build();


            // restrict connections to TLS 1.2
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();


            // With the pinner, a connection succeeds only if the host's certificate chain holds a
            // key matching one of the three pins; otherwise OkHttp fails the call and onFailure
            // runs. A single connection spec leaves no fallback to other TLS versions or to
            // cleartext.
            OkHttpClient okHttpClient = okHttpClientBuilder
                    .certificatePinner(certificatePinner)
                    .addInterceptor(httpLoggingInterceptor)
                    .connectionSpecs(Collections.singletonList(cs))
                    .build();

        // The configured OkHttpClient is passed through ApiClient.client before Retrofit uses it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api-mobile.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClient.client(okHttpClient))
                .build();


        SoundCloudService soundCloudService = retrofit.create(SoundCloudService.class);

        // enqueue returns at once; on Android, Retrofit runs the callback on the main thread when
        // the reply arrives.
        soundCloudService.getPopularTrack()
                .enqueue(new Callback<TrackPage>() {
                    @Override
                    public void onResponse(Call<TrackPage> call, Response<TrackPage> response) {
                        // body() is null for a non-successful HTTP status, which the check below
                        // skips.
                        TrackPage resource = response.body();

                        String artworkUrl = null;


                        if(resource!=null){
                            for (int i=0;i<resource.getCollection().size();i++) {
                                if (resource.getCollection().get(i).getTitle() != null) {

                                    // Example: a template ending in -{size}.jpg becomes one ending
                                    // in -t300x300.jpg; a track without a template gets the
                                    // fallback URI.
                                    String artworkUrlTemplate = resource.getCollection().get(i).getArtworkUrlTemplate();

                                    if (artworkUrlTemplate != null) {
                                        artworkUrl = artworkUrlTemplate.replace("{size}", "t300x300");
                                    } else {
                                        artworkUrl = "android.resource://com.selviria.musictime/2131427331";
                                    }

                                    HashMap<String, String> songMap = new HashMap<>();

                                    songMap.put("imagencancion", artworkUrl);

                                    songsListPopular.add(songMap);

                                    Log.d("Titulo: > ", songMap.get("imagencancion"));
                                }

                                // This check runs on every loop pass, so once the list has an
                                // entry each further pass appends its first cover to
                                // AppState.titles again; a page whose 10 tracks all have titles
                                // appends it 10 times.
                                if (songsListPopular.size() != 0) {

                                    Log.d("Imagen: > ", songsListPopular.get(0).get("imagencancion"));

                                    AppState.getInstance().titles.add( songsListPopular.get(0).get("imagencancion"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackPage> call, Throwable t) {
                        // On failure songsListPopular stays empty, so later rebuilds keep the
                        // fallback image on row 0.
                        Log.e("Error", "Falló:" + t.getMessage());


                    }
                });

    }

		/**
		 * Sends one request per entry of Genres.GENRES, each with its own callback.
		 * currentGenreIndex is reset here and moves to the entry of each response that adds one.
		 */
		void fetchGenreSongs() {
        currentGenreIndex = -1;
        genreSubscriptions = new SubscriptionList();
        // ApiClient builds the service for the same host as the popular request.
        SoundCloudService soundCloudService = ApiClient.create(SoundCloudService.class, "https://api-mobile.soundcloud.com");
        for (String genre : Genres.GENRES) {
            // Each genre gets its own subscriber, which captures that genre; the request runs on
            // the io scheduler and its reply is observed on the main thread, so onNext may touch
            // views. Replies can arrive in any order.
            genreSubscriptions.add(soundCloudService.getGenreTracksSummary(genre).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TrackPage>() {

            @Override
            public final void onCompleted() {
                // Do nothing
            }

            @Override
            public final void onNext(TrackPage genreTracks) {
                String artworkUrl = null;


                if(genreTracks!=null){
                    // The break below stops the loop at the first titled track, so each reply adds
                    // at most one map.
                    for (int i=0;i<genreTracks.getCollection().size();i++) {

                        if (genreTracks.getCollection().get(i).getTitle() != null) {

                            genreTracks.getCollection().get(i).getGenre();

                            String artworkUrlTemplate = genreTracks.getCollection().get(i).getArtworkUrlTemplate();

                            if (artworkUrlTemplate != null) {
                                artworkUrl = artworkUrlTemplate.replace("{size}", "t300x300");
                            } else {
                                artworkUrl = "android.resource://com.selviria.musictime/2131427331";
                               }
                               HashMap<String, String> songMap = new HashMap<>();
                               HashMap<String, String> jsonAlbums = new HashMap<>();

                            // A map holds only genre and cover, so a second reply with the same
                            // genre and cover gives an equal map, which the de-duplication below
                            // removes.
                            songMap.put("genero", genre);
                            songMap.put("imagencancion", artworkUrl);

                            if(jsonAlbums.get(genre) == null){

                                jsonAlbums.put("genero", genre);
                                jsonAlbums.put("imagencancion", artworkUrl);

                            }

                             if(jsonAlbums.containsValue(genre) == false){

                                  jsonAlbums.put("genero", genre);
                                  jsonAlbums.put("imagencancion", artworkUrl);

                                }

                            songsListRockStation.add(songMap);

                                // drop duplicate entries, keeping their order
                                LinkedHashSet<HashMap<String, String>> mapsIerarquicosInOrder = new LinkedHashSet<HashMap<String, String>>();
                                mapsIerarquicosInOrder.addAll(songsListRockStation);
                                songsListRockStation.clear();
                                songsListRockStation.addAll(mapsIerarquicosInOrder);

                            Log.d("Imagen: > ", songMap.get("imagencancion")+ " Genero==> "+ songMap.get("genero"));

                            // Appends the cover of the first stored entry, not this reply's, so
                            // each accepted reply appends one more copy of that first cover.
                            AppState.getInstance().titles.add( songsListRockStation.get(0).get("imagencancion"));

                            break;
                        }
                        }
                    }

                // The counter points at the entry this response added; a response that added none
                // leaves the rows as they are.
                currentGenreIndex = songsListRockStation.size() - 1;
                // When this is non-null, AppState.titles has just been appended to, so
                // titles.get(0) below has an element to return.
                if(artworkUrl != null){

                    Log.d("songsList Size==>",songsListRockStation.get(currentGenreIndex).get("imagencancion") +" "+currentGenreIndex+" "+genre);

                    // Copies the new cover into the field for this genre; a genre with no branch
                    // here leaves every field unchanged. currentGenreIndex points at this reply's
                    // map unless it was dropped as a duplicate, in which case it points at the
                    // last earlier entry.
                    if(genre.equals("alternativerock")){
                        alternativeRockImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("ambient")){
                        ambientImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("classical")){
                        classicalImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("country")){
                        countryImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("danceedm")){
                        danceEdmImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("disco")){
                        discoImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("dubstep")){

                        dubstepImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");

                    }
                    if(genre.equals("electronic")){
                        electronicImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("folksingersongwriter")){
                        folkImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("hiphoprap")){

                        hipHopImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");

                    }
                    if(genre.equals("house")){
                        houseImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("indie")){
                        indieImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("jazzblues")){
                        jazzBluesImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("latin")){
                        latinImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("metal")){
                        metalImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("piano")){
                        pianoImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("pop")){
                        popImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("rbsoul")){


                        rbSoulImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");

                    }
                    if(genre.equals("reggae")){
                        reggaeImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("rock")){

                        rockImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");

                    }
                    if(genre.equals("soundtrack")){
                        soundtrackImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("techno")){

                        techImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");

                    }
                    if(genre.equals("trance")){
                        tranceImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }
                    if(genre.equals("trap")){

                        trapImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");

                    }
                    if(genre.equals("world")){
                        worldImage = songsListRockStation.get(currentGenreIndex).get("imagencancion");
                    }

                    // The rows are rebuilt from scratch on each accepted reply.
                    songMaps.clear();

                    ArrayList<HashMap<String, String>> songsList = new ArrayList<>();

                    for (int i = 0; i < genreTitles.size(); i++) {

                        HashMap<String, String> songMap = new HashMap<>();

                        songMap.put("title", genreTitles.get(i));
                        // Every row map gets the same image, the first cover appended to
                        // AppState.titles since the view was created; per-row covers are set later
                        // through coverImages.
                        songMap.put("imagencancion", AppState.getInstance().titles.get(0));

                        songMaps.add(songMap);

                        // Maps differ by title, so with distinct titles nothing is removed and
                        // songMaps keeps its rows in order.
                        LinkedHashSet<HashMap<String, String>> mapsIerarquicosInOrder = new LinkedHashSet<HashMap<String, String>>();
                        mapsIerarquicosInOrder.addAll(songMaps);
                        songMaps.clear();
                        songMaps.addAll(mapsIerarquicosInOrder);


                    }

                    // The fixed indexes up to 25 below need at least 26 rows, which the 26
                    // genreTitles provide.
                    titles = new String[songMaps.size()];
                    usernames = new String[songMaps.size()];
                    albums = new String[songMaps.size()];
                    streamUrls = new String[songMaps.size()];
                    coverImages = new String[songMaps.size()];

                    songs = new ArrayList<Track>();

                    searchTexts = new ArrayList<String>();

                    for (int i = 0; i < songMaps.size(); i++) {

                        songsList.add(songMaps.get(i));

                        titles[i] = songsList.get(i).get("title");
                        usernames[i] = songsList.get(i).get("username");
                        albums[i] = songsList.get(i).get("album");
                        streamUrls[i] = songsList.get(i).get("stream_url");
                        // Row i first takes entry i of songsListRockStation, which is in arrival
                        // order rather than genre order; for rows 1 to 25 the assignments below
                        // replace it on the same pass.
                        if (i < songsListRockStation.size()) coverImages[i] = songsListRockStation.get(i).get("imagencancion");
                        // Row 0 gets the fallback URI, replaced by the first popular cover once
                        // the popular reply has stored one.
                        coverImages[0] = "android.resource://com.selviria.musictime/2131427331";

                        if(songsListPopular.size()!=0){

                            coverImages[0] = songsListPopular.get(0).get("imagencancion");

                        }

                        // Rows 1 to 25 take the per-genre fields in genreTitles order; genres
                        // whose reply has not been accepted yet stay null. These writes repeat on
                        // every pass and do not depend on i.
                        coverImages[1] = alternativeRockImage;
                        coverImages[2] = ambientImage;
                        coverImages[3] = classicalImage;
                        coverImages[4] = countryImage;
                        coverImages[5] = danceEdmImage;
                        coverImages[6] = discoImage;
                        coverImages[7] = dubstepImage;
                        coverImages[8] = electronicImage;
                        coverImages[9] = folkImage;
                        coverImages[10] = hipHopImage;
                        coverImages[11] = houseImage;
                        coverImages[12] = indieImage;
                        coverImages[13] = jazzBluesImage;
                        coverImages[14] = latinImage;
                        coverImages[15] = metalImage;
                        coverImages[16] = pianoImage;
                        coverImages[17] = popImage;
                        coverImages[18] = rbSoulImage;
                        coverImages[19] = reggaeImage;
                        coverImages[20] = rockImage;
                        coverImages[21] = soundtrackImage;
                        coverImages[22] = techImage;
                        coverImages[23] = tranceImage;
                        coverImages[24] = trapImage;
                        coverImages[25] = worldImage;

                        searchTexts.add(i, titles[i] + " " + usernames[i] + " " + albums[i]);

                        // The Track for row i is built after its cover is set, so it carries the
                        // popular or per-genre cover.
                        Track track = new Track(titles[i], usernames[i], albums[i], streamUrls[i], coverImages[i]);


                        songs.add(track);


                        // A new adapter is built and attached on every pass; the one left after
                        // the last pass wraps the songs list with all rows. getActivity() must be
                        // non-null here.
                        songAdapter = new SongsAdapter(getActivity(), songs);


                        songList = (ListView) getActivity().findViewById(R.id.listViewSongs);
                        songList.setAdapter(songAdapter);
                        songList.setTextFilterEnabled(true);

                        Log.d("GENEROS IMAGENES======>", String.valueOf(coverImages[i]));
                    }
                }
            }
            @Override
            public final void onError(Throwable e) {
                // An error ends only this genre's subscription; the others continue, and no rows
                // are rebuilt for this genre.
                Log.e("MusicTime", String.valueOf(e.getMessage()));
            }
        }));
    }
}

    /**
     * Ends the genre requests still running, so none of them reaches this view after it is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // genreSubscriptions is set by fetchGenreSongs, which onCreateView calls, so it exists
        // whenever a view was created.
        genreSubscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the 0 written in onCreateView once the fragment is resumed.
        AppState.getInstance().pageIndex = 1;

        if ((AppState.getInstance().pageIndex) == 1 ) {

            ArrayList<HashMap<String, String>> playlists = new ArrayList<HashMap<String, String>>();
        }
    }

}
