/*
 * Declares the Retrofit endpoints for popular tracks, genre tracks and universal search. Each
 * fixed query parameter sits in the path string, and any `@Query` value is appended to it. Because
 * each path starts with "/", it resolves against the host root and drops any path in the base URL.
 * List endpoints ask for 30 items, and a later page is fetched by passing the `next` value back.
 */
package com.selviria.musictime.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

import com.selviria.musictime.api.search.SearchResponse;
import com.selviria.musictime.model.TrackPage;

/**
 * Defines the methods for searching, retrieving and including suggested tracks from the API.
 */
public interface SoundCloudService {


    /**
     * First page of popular music; the result's `_links.next` points to what follows.
     */
    @GET("/suggestions/tracks/popular/music?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    Call<TrackPage> getPopularTracks();


    @GET("/suggestions/tracks/popular/music?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    Call<TrackPage> getPopularTracksPage(@Query("next") int page);


    /**
     * The same endpoint with `limit=1`, giving at most one track.
     */
    @GET("/suggestions/tracks/popular/music?tracking_tag=out-of-experiment&limit=1&client_id=YOUR_CLIENT_ID")
    Call<TrackPage> getPopularTrack();


    /**
     * The genre is placed into the path, as in /suggestions/tracks/categories/house.
     */
    @GET("/suggestions/tracks/categories/{genre}?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    Call<TrackPage> getGenreTracks(@Path("genre") String genre);


    @GET("/suggestions/tracks/categories/{genre}?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    Call<TrackPage> getGenreTracksPage(@Path("genre") String genre, @Query("next") int page);


    /**
     * Unlike its neighbours this returns an Observable rather than a Call, and asks for only two
     * tracks.
     */
    @GET("/suggestions/tracks/categories/{genre}?tracking_tag=out-of-experiment&limit=2&client_id=YOUR_CLIENT_ID")
    Observable<TrackPage> getGenreTracksSummary(@Path("genre") String genre);


    /**
     * A fresh search always starts at `offset=0`; the response carries a `query_urn` for later
     * pages.
     */
    @GET("/search/universal?offset=0&limit=30&client_id=YOUR_CLIENT_ID")
    Call<SearchResponse> searchTracks(@Query("q") String query_text);


    /**
     * Continues a search by sending back the response's `query_urn` together with the `next` page
     * value.
     */
    @GET("/search/universal?limit=30&client_id=YOUR_CLIENT_ID")
    Call<SearchResponse> searchTracksWithUrn(@Query("q") String query_text, @Query("query_urn") String query_urn, @Query("next") int page);
}
