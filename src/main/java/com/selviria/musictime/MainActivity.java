/*
 * Hosts four tabbed pages (Search, Genres, Playlist, Now Playing) in a ViewPager and relays genre,
 * trending and play requests to the fragments that handle them. onCreate starts crash reporting
 * and ads, requests storage read permission, and initializes Paper, making sure a "My Playlist"
 * entry exists. It then binds MainPagerAdapter and adds one action-bar tab per title. Tabs and
 * pages stay in step both ways: selecting a tab moves the pager, and swiping selects the tab. The
 * GenreListener methods look fragments up by their index in the support fragment manager's list,
 * and their casts need index 0 to be the SearchFragment and index 3 the MusicPlayerFragment.
 */
package com.selviria.musictime;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener, GenreListener {

    private MainPagerAdapter pagerAdapter;
    private ActionBar actionBar;

    boolean flag = false;
    final int initialTab = 1;
    final Activity activity = this;
    ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();

    // Tab titles
    private String[] tabTitles = { "Search", "Genres", "Playlist", "Now Playing" };

    /**
     * Hides the keyboard through the focused view's window token. When no view has focus it does
     * nothing.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void selectGenre(String name) {
        // Index 0 of getFragments follows the order in which fragments were added; the cast throws
        // if that entry is not a SearchFragment.
        SearchFragment sf = (SearchFragment) getSupportFragmentManager().getFragments().get(0);

        sf.loadUserTracks(name);
    }

    @Override
    public void goToPage(final int position) {
        // setOffscreenPageLimit(4) in onCreate keeps all four pages created, which lets index 3
        // exist here even when that page has not been shown yet.
        MusicPlayerFragment mpf = (MusicPlayerFragment) getSupportFragmentManager().getFragments().get(3);

        mpf.playSong(position);
    }

    @Override
    public void showTrending() {
        FragmentManager fm = getSupportFragmentManager();

        // Logs the fragment list before the cast, which shows which fragment sits at index 0 if
        // the cast fails.
        Log.d("Que Fragment? ",fm.getFragments().toString());
        SearchFragment mysf = (SearchFragment) fm.getFragments().get(0);
        mysf.loadStream();
    }

    @Override
    public void onBackPressed() {
        // Home/back press redirects to home screen
        moveTaskToBack(true);
    }

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Request code 1 is the one case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                1);

        // Initializing Paper
        Paper.init(this);
        // Checks for the file of key "My Playlist" under the app's data directory and, when it is
        // missing, writes an empty list under that key so at least one playlist always exists. The
        // path must match where Paper keeps that key; otherwise the stored playlist would be reset
        // to empty on every start.
        File paperdbFile = new File(getApplicationInfo().dataDir+"/files/io.paperdb/My Playlist.pt");
        if(paperdbFile.exists()){
            Log.d("Existe","file is already there");
            System.out.println("file is already there");
        }
        else {
            Paper.book().write("My Playlist", new ArrayList<String>());
            Log.d("No Existe", "Not find file");
            Log.d("Ruta", getApplicationInfo().dataDir);
            System.out.println("Not find file ");
        }


        // Initialization
        pager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // A limit of 4 with four pages keeps every page in memory, which the index-based lookups
        // above depend on.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // Adding Tabs
        for (String tabName : tabTitles) {
            // This activity is the listener for every tab, so all tab changes reach the three
            // callbacks below.
            actionBar.addTab(actionBar.newTab().setText(tabName)
                    .setTabListener(this));
        }

        /**
         * on swiping the viewpager make respective tab selected
         * */
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respective tab selected
                actionBar.setSelectedNavigationItem(position);
                // On pages 1 and 2, the existing fragment's onResume is called by hand so it can
                // refresh each time it comes into view. getExistingFragment may return null, and
                // then nothing is called.
                MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
                Fragment f = adapter.getExistingFragment(position);
                if(position ==1 && f != null){
                    f.onResume(); // call onResume on a fragment
                }
                if(position ==2 && f != null){
                    f.onResume(); // call onResume on a fragment
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, nothing else to do
                } else {
                    Toast.makeText(MainActivity.this,"Permission denied to read your External storage",Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The keyboard is hidden on tabs 1, 2 and 3 but left alone on tab 0, the Search page.
        int position = tab.getPosition();
        if(position ==3){
            hideKeyboard();

        }
        if(position ==1 || position ==2){
            hideKeyboard();

        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        pager.setCurrentItem(tab.getPosition());
        int position = tab.getPosition();
        if(position ==3){
            hideKeyboard();

        }
        if(position ==1 || position ==2){
            hideKeyboard();

        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Leaving a tab applies the same index rule, so the keyboard is hidden when leaving any
        // tab except Search.
        int position = tab.getPosition();
        if(position ==3){
            hideKeyboard();

        }
        if(position ==1 || position ==2){
            hideKeyboard();

        }
    }


}
