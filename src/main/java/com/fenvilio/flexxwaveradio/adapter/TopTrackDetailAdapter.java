/*
 * Shows a ranked list of top tracks built from string maps in the shared static list
 * Utils.topTrackDetail, drawing each row's name, like count, circular cover image and a rank
 * number. Tapping a row writes that track's values into static fields of Utils and opens
 * ArtistDetailActivity with a "flag" extra of "false". The next screen gets the selection only
 * through that shared state and the flag.
 */
package com.fenvilio.flexxwaveradio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvilio.flexxwaveradio.R;
import com.fenvilio.flexxwaveradio.activities.ArtistDetailActivity;
import com.fenvilio.flexxwaveradio.utils.CircleTransform;
import com.fenvilio.flexxwaveradio.utils.Utils;

import java.util.HashMap;

public class TopTrackDetailAdapter extends RecyclerView.Adapter<TopTrackDetailAdapter.ViewHolder> {
    Activity activity;

    public TopTrackDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_of_top_songs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The map is kept final so the click handler reads the values of the row bound at this
        // position.
        final HashMap<String, String> module = Utils.topTrackDetail.get(position);
        holder.tvSongName.setText(module.get("topSongName"));
        holder.tvLike.setText(module.get("topTotalLikes"));
        // The cover is cropped to a circle by CircleTransform, with the loading icon shown until
        // it arrives and the source data cached on disk.
        Glide.with(activity).load(module.get("topConverImage")).placeholder(R.mipmap.loading_icon)
                .transform(new CircleTransform(activity))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivSongImage);
        // The rank is position plus one, so the row at position 0 reads "1"; appending the empty
        // string turns the int into text.
        holder.tvNumber.setText(position+1+"");

        holder.linearTopSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the song list, this handler sets the liked-by-you value to "0" and leaves
                // Utils.currentSongId and Utils.currentSong untouched, so they keep whatever an
                // earlier selection stored.
                Utils.twitter_id_str =    module.get("topTwitterId");
                Utils.currentsoundcloud = module.get("topSoundCloudId");
                Utils.currentlike =       module.get("topTotalLikes");
                Utils.currentlikeByYou =  "0";
                Utils.currentartistImage =module.get("topArtistImage");
                Utils.artist =            module.get("topArtistName");
                Intent in = new Intent(activity.getApplicationContext(), ArtistDetailActivity.class);
                // Sends "false" here, where SongDetailAdapter sends "true" when opening the same
                // activity.
                in.putExtra("flag", "false");
                activity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so changes to Utils.topTrackDetail need a
        // matching notify call on this adapter.
        return Utils.topTrackDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivSongImage;
        private ImageView ivNext;
        private ImageView ivBackColor;
        TextView tvSongName,tvLike,tvNumber;
        LinearLayout linearTopSong;

        public ViewHolder(View view) {
            super(view);
            ivSongImage = view.findViewById(R.id.ivSongImage);
            ivNext = view.findViewById(R.id.ivNext);
            ivBackColor = view.findViewById(R.id.ivBackColor);
            tvSongName = view.findViewById(R.id.tvSongName);
            tvLike = view.findViewById(R.id.tvLike);
            tvNumber = view.findViewById(R.id.tvNumber);
            linearTopSong = view.findViewById(R.id.linearTopSong);

        }

    }
}
