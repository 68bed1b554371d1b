/*
 * Shows a list of songs whose rows are string maps held in the shared static list
 * Utils.songDetail, drawing each row's song name, artist name and artist image. Tapping a row
 * copies that row's values into static fields of Utils and then opens ArtistDetailActivity with a
 * "flag" extra of "true". The intent carries only that flag, so the chosen song reaches the next
 * screen through the shared Utils fields.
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
import com.fenvilio.flexxwaveradio.utils.Utils;

import java.util.HashMap;

public class SongDetailAdapter extends RecyclerView.Adapter<SongDetailAdapter.ViewHolder> {
    Activity activity;
    private OnClickListener onClickListener;
    public SongDetailAdapter(Activity activity, OnClickListener onClickListener) {
        this.activity = activity;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view to the list
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_of_songs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id, so ids follow list order rather than any song
        // value.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reads the live shared list by position, and the map is kept final so the click handler
        // below uses the values of the row that was bound here.
        final HashMap<String, String> module = Utils.songDetail.get(position);
        holder.tvSongName.setText(module.get("songName"));
        holder.tvArtistName.setText(module.get("songArtistName"));
        // Glide shows the icon placeholder until the URL from the row loads, and caches the
        // original source data on disk.
        Glide.with(activity).load(module.get("songArtistImage")).placeholder(R.mipmap.icon)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.ivSongImage);
        holder.linearSongDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every current-song field in Utils is overwritten from this one row, and all of
                // them are assigned before startActivity is called.
                Utils.twitter_id_str =    module.get("songTwitterId");
                Utils.currentsoundcloud = module.get("songSoundCloudId");
                Utils.currentlike =       module.get("songLikes");
                Utils.currentlikeByYou =  module.get("songLikesYou");
                Utils.currentSongId =     module.get("songId");
                Utils.currentartistImage =module.get("songArtistImage");
                Utils.currentSong =       module.get("songImage");
                Utils.artist =            module.get("songArtistName");
                Intent in = new Intent(activity, ArtistDetailActivity.class);
                in.putExtra("flag", "true");
                activity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so any change to Utils.songDetail must be
        // followed by a notify call on this adapter, or bound positions and the count fall out of
        // step.
        return Utils.songDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivSongImage;
        TextView tvSongName,tvArtistName;
        LinearLayout linearSongDetail;

        /**
         * Each view is looked up once when the row is inflated, so binding only sets values and
         * does not search the layout again.
         */
        public ViewHolder(View view) {
            super(view);
            ivSongImage = view.findViewById(R.id.ivSongImage);
            tvSongName = view.findViewById(R.id.tvSongName);
            tvArtistName = view.findViewById(R.id.tvArtistName);
            linearSongDetail = view.findViewById(R.id.linearSongDetail);
        }

    }
    public interface OnClickListener {

        void onAmenitiesSelection(int pos);
    }
}
