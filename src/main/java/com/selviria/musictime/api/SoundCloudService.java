package com.selviria.musictime.api;

import c.c.f;
import c.c.s;
import c.c.t;

import com.selviria.musictime.api.search.SearchResponse;
import com.selviria.musictime.model.TrackPage;

/**
 * Defines the methods for searching, retrieving and including suggested tracks from the API.
 */
public interface SoundCloudService {


    /**
     * Both popular-track calls share this path with limit=30. The paged variant only adds the next
     * query value.
     */
    @f(a = "/suggestions/tracks/popular/music?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    c.b_2<TrackPage> getPopularTracks();


    @f(a = "/suggestions/tracks/popular/music?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    c.b_2<TrackPage> getPopularTracksPage(@t(a = "next") int page);


    /**
     * Same path with limit=1, so a single track is asked for.
     */
    @f(a = "/suggestions/tracks/popular/music?tracking_tag=out-of-experiment&limit=1&client_id=YOUR_CLIENT_ID")
    c.b_2<TrackPage> getPopularTrack();


    @f(a = "/suggestions/tracks/categories/{genre}?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    c.b_2<TrackPage> getGenreTracks(@s(a = "genre") String genre);


    @f(a = "/suggestions/tracks/categories/{genre}?tracking_tag=out-of-experiment&limit=30&client_id=YOUR_CLIENT_ID")
    c.b_2<TrackPage> getGenreTracksPage(@s(a = "genre") String genre, @t(a = "next") int page);


    /**
     * Unlike its neighbours this returns d.b_2 rather than c.b_2, and asks for only two tracks.
     */
    @f(a = "/suggestions/tracks/categories/{genre}?tracking_tag=out-of-experiment&limit=2&client_id=YOUR_CLIENT_ID")
    d.b_2<TrackPage> getGenreTracksSummary(@s(a = "genre") String genre);


    /**
     * This call fixes offset=0. searchTracksWithUrn drops offset and instead takes query_urn and
     * next for later pages.
     */
    @f(a = "/search/universal?offset=0&limit=30&client_id=YOUR_CLIENT_ID")
    c.b_2<SearchResponse> searchTracks(@t(a = "q") String query_text);


    @f(a = "/search/universal?limit=30&client_id=YOUR_CLIENT_ID")
    c.b_2<SearchResponse> searchTracksWithUrn(@t(a = "q") String query_text, @t(a = "query_urn") String query_urn, @t(a = "next") int page);
}
