/*
 * Hosts every screen in one container: onCreate adds the home screen on a fresh start, and
 * showFragment adds each later screen over the hidden previous one. The static fragmentStack
 * mirrors the container's order, and each fragment's tag is its index in that stack, which lets
 * onCreate rebuild the stack after the system restores the fragments. The three public set methods
 * are the entry points that other code calls to open a screen.
 */
package com.fenvilio.flexxwaveradio.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvilio.flexxwaveradio.R;
import com.fenvilio.flexxwaveradio.fragment.HomeFragment;
import com.fenvilio.flexxwaveradio.fragment.SongDetailFragment;
import com.fenvilio.flexxwaveradio.fragment.TopTrackFragment;
import com.fenvilio.flexxwaveradio.fragment.TwitterFragment;

import java.util.Stack;

/**
 * The app's start. Shows the home screen and keeps the screens opened over it on fragmentStack,
 * each tagged with its place there; each screen's back control pops itself and shows the one below.
 */
public class HomeActivity extends FragmentActivity {
    /**
     * Static, so screens reach it without a reference to the activity; onCreate replaces it each
     * time an instance is created.
     */
    public static Stack<Fragment> fragmentStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        fragmentStack = new Stack<>();
        if (savedInstanceState != null) {
            // The system has restored the screens (e.g. after rotation): stack them again by their tags.
            for (Fragment f; (f = getSupportFragmentManager().findFragmentByTag("" + fragmentStack.size())) != null; )
                fragmentStack.push(f);
            // Returning here stops a second home screen being added over the restored one, which
            // already holds tag "0".
            return;
        }
        HomeFragment homeFragment = new HomeFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, homeFragment, "0").commit();
        fragmentStack.push(homeFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.topTracks) {
            setTopTrackFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setSongDetailFragment() {
        showFragment(new SongDetailFragment(this));
    }

    public void setTwitterFragment() {
        showFragment(new TwitterFragment(this));
    }

    public void setTopTrackFragment() {
        showFragment(new TopTrackFragment(this));
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The screen being covered is paused and hidden in the same transaction that adds the new
        // one.
        fragmentStack.lastElement().onPause();
        ft.hide(fragmentStack.lastElement());
        // The tag is read before the push: with only the home screen (tag "0") on the stack, the
        // new screen gets "1", the index it is pushed to.
        ft.add(R.id.container, fragment, "" + fragmentStack.size());
        fragmentStack.push(fragment);
        ft.commit();
    }
}
