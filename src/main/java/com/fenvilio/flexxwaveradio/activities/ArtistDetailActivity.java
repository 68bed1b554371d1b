/*
 * Fills the artist screen once, in onCreate, from the static fields of Utils, so a caller has to
 * set those fields before starting it; nothing is refreshed while the screen stays open. Both
 * images load through Glide with the app icon as placeholder, and only the song cover depends on
 * the starting intent.
 */
package com.fenvilio.flexxwaveradio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvilio.flexxwaveradio.R;
import com.fenvilio.flexxwaveradio.utils.Utils;

/**
 * The artist screen: shows what its caller put in Utils. The song's cover shows only with flag
 * "true"; the top-track list passes "false" and leaves Utils.currentSong as it was.
 */
public class ArtistDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);

        ((TextView) findViewById(R.id.tvArtistName)).setText(Utils.artist);
        ((TextView) findViewById(R.id.tvLikes)).setText(Utils.currentlike);
        ((TextView) findViewById(R.id.tvTwitterId)).setText(Utils.twitter_id_str);
        ((TextView) findViewById(R.id.tvSoundCloudId)).setText(Utils.currentsoundcloud);
        // SOURCE keeps the downloaded original on disk, so a reopened screen can decode it again
        // without a new fetch.
        Glide.with(this).load(Utils.currentartistImage)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.icon)
                .into((ImageView) findViewById(R.id.ivArtistImage));

        ImageView ivSongCover = (ImageView) findViewById(R.id.ivSongCover);
        // Comparing from the literal side means a missing extra, read as null, hides the cover
        // instead of failing.
        if ("true".equals(getIntent().getStringExtra("flag"))) {
            Glide.with(this).load(Utils.currentSong)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.icon)
                    .into(ivSongCover);
        } else {
            ivSongCover.setVisibility(View.GONE);
        }
    }
}
