/*
 * Shows a detail screen for the song now playing: the song image and name from the shared Utils
 * fields, a list fed by SongDetailAdapter, and a play/pause button that drives the shared player
 * Utils.mp. Tapping the logo pops this screen off HomeActivity.fragmentStack and brings back the
 * fragment below it. Views are bound through ButterKnife in onCreateView, so the BindView fields
 * can be used only after that call.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvilio.flexxwaveradio.R;
import com.fenvilio.flexxwaveradio.activities.HomeActivity;
import com.fenvilio.flexxwaveradio.adapter.SongDetailAdapter;
import com.fenvilio.flexxwaveradio.utils.Utils;

public class SongDetailFragment extends Fragment implements SongDetailAdapter.OnClickListener {

    /**
     * Replaced by getActivity() in onCreateView, so a value passed to the constructor lasts only
     * until the view is built.
     */
    Activity activity;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.txtNowPlaying)
    TextView txtNowPlaying;
    @BindView(R.id.txtRecentPlay)
    TextView txtRecentPlay;
    @BindView(R.id.recyclerViewSongs)
    RecyclerView recyclerViewSongs;
    SharedPreferences sharedPreferences;
    View root;

    public SongDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public SongDetailFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        root = inflater.inflate(R.layout.fragment_song_detail, container, false);
        ButterKnife.bind(this, root);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Tells the RecyclerView that adapter changes won't change its own size, so it can skip
        // re-measuring itself when items change.
        recyclerViewSongs.setHasFixedSize(true);
        recyclerViewSongs.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewSongs.setLayoutManager(llm);
        recyclerViewSongs.setAdapter(new SongDetailAdapter(activity, this));

        // Loads the image reference held in Utils.currentSong and shows the app icon until it
        // arrives; SOURCE keeps the original download in the disk cache rather than resized
        // copies.
        Glide.with(activity)
                .load(Utils.currentSong)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.icon)
                .into(imgLogo);

        txtNowPlaying.setText("Now Playing: " + Utils.currentSongName);
        // The button shows the action a tap will take: the pause icon while playing and the play
        // icon while stopped.
        if (Utils.mp.isPlaying()) {
            btnPlay.setBackgroundResource(R.drawable.pause);
        } else {
            btnPlay.setBackgroundResource(R.drawable.play);
        }
        return root;
    }

    @Override
    public void onAmenitiesSelection(int noOfAmenities) {

    }

    @OnClick({R.id.imgLogo, R.id.btnPlay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLogo:
                System.out.println("Stack size: " + HomeActivity.fragmentStack.size());
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Needs at least two stack entries: the top one is paused and popped, and the
                // entry left beneath it must exist so it can be resumed and shown. Nothing changes
                // on screen until commit applies the remove and the show together.
                HomeActivity.fragmentStack.lastElement().onPause();
                ft.remove(HomeActivity.fragmentStack.pop());
                // Get current top of stack
                HomeActivity.fragmentStack.lastElement().onResume();
                ft.show(HomeActivity.fragmentStack.lastElement());
                ft.commit();
                break;
            case R.id.btnPlay:
                checkMediaPlayerPlaying();
                break;
        }
    }


    /**
     * Toggles Utils.mp and swaps the button icon to match the new state; for example, a tap while
     * playing pauses the player and shows the play icon.
     */
    private void checkMediaPlayerPlaying() {
        if (Utils.mp.isPlaying()) {
            if (Utils.mp != null) {
                Utils.mp.pause();
                btnPlay.setBackgroundResource(R.drawable.play);
            }
        } else {
            if (Utils.mp != null) {
                Utils.mp.start();
                btnPlay.setBackgroundResource(R.drawable.pause);
            }
        }
    }
}
