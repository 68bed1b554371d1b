/*
 * Shows the player screen for the current track: the song image and name from Utils, a track list
 * from TopTrackDetailAdapter, a like button, a music-volume slider, and buttons for play/pause,
 * the Twitter screen, an artist screen and sharing. The shared Utils statics (current song fields,
 * like flag and the player Utils.mp) are read when the view is created and when buttons are
 * clicked. sendLike writes the like flag back after a successful server reply. ButterKnife binds
 * the views in onCreateView, which must run before any click handler or sendLike touches them.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenvilio.flexxwaveradio.R;
import com.fenvilio.flexxwaveradio.activities.ArtistDetailActivity;
import com.fenvilio.flexxwaveradio.activities.HomeActivity;
import com.fenvilio.flexxwaveradio.adapter.TopTrackDetailAdapter;
import com.fenvilio.flexxwaveradio.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TopTrackFragment extends Fragment {

    @BindView(R.id.recyclerViewTopTrack)
    RecyclerView recyclerViewTopTrack;
    @BindView(R.id.ivCurrentSong)
    ImageView ivCurrentSong;
    @BindView(R.id.tvCurrentSongName)
    TextView tvCurrentSongName;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.btntwtr)
    ImageButton btntwtr;
    @BindView(R.id.btnmicro)
    ImageButton btnmicro;
    @BindView(R.id.btnlike)
    ImageButton btnlike;
    @BindView(R.id.btnvolume)
    ImageButton btnvolume;
    @BindView(R.id.volume1)
    SeekBar volume1;
    @BindView(R.id.linearFooter)
    LinearLayout linearFooter;
    View root;
    SharedPreferences sharedPreferences;
    /**
     * Assigned in onCreateView and read by initBar and its listener, so the slider can be set up
     * only after this is set.
     */
    AudioManager mgr = null;
    /**
     * Overwritten with getActivity() in onCreateView; it is cast to HomeActivity when the Twitter
     * button is tapped.
     */
    Activity activity;

    public TopTrackFragment() {
    }

    @SuppressLint("ValidFragment")
    public TopTrackFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        root = inflater.inflate(R.layout.fragment_top_track, container, false);
        ButterKnife.bind(this, root);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Glide.with(activity)
                .load(Utils.currentSong)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.icon).into(ivCurrentSong);
        mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        tvCurrentSongName.setText(Utils.currentSongName);
        recyclerViewTopTrack.setHasFixedSize(true);
        recyclerViewTopTrack.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTopTrack.setLayoutManager(llm);
        // The value "0" means the current song isn't liked yet and shows the empty icon; any other
        // value shows the filled icon.
        if (Utils.currentlikeByYou.equalsIgnoreCase("0")) {
            btnlike.setBackgroundResource(R.drawable.like);
        } else {
            btnlike.setBackgroundResource(R.drawable.likefill);
        }
        recyclerViewTopTrack.setAdapter(new TopTrackDetailAdapter(getActivity()));
        // initBar, called right after this, replaces both the max and this progress with the
        // stream's real values, so the slider ends at the current device volume.
        volume1.setProgress(3);
        initBar(volume1, AudioManager.STREAM_MUSIC);
        if (Utils.mp.isPlaying()) {
            btnPlay.setBackgroundResource(R.drawable.pause);
        } else {
            btnPlay.setBackgroundResource(R.drawable.play);
        }
        return root;
    }

    /**
     * Ties a slider to an audio stream: its range becomes 0 to the stream's max and its position
     * the current volume. The listener is attached last, so setting the starting position doesn't
     * write the volume back. For example, a stream max of 15 and a current volume of 7 put the
     * slider at 7 of 15, and dragging it to 10 sets the stream to 10.
     */
    private void initBar(SeekBar bar, final int stream) {
        bar.setMax(mgr.getStreamMaxVolume(stream));
        bar.setProgress(mgr.getStreamVolume(stream));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for changes made in code alike; FLAG_SHOW_UI shows the
                // system volume panel on each change.
                mgr.setStreamVolume(stream, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                Log.e("csc", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @OnClick({R.id.btnPlay, R.id.btntwtr, R.id.btnmicro, R.id.btnlike, R.id.btnvolume, R.id.ivCurrentSong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlay:
                checkMediaPlayerPlaying();
                break;
            case R.id.btntwtr:
                ((HomeActivity) activity).setTwitterFragment();
                break;
            case R.id.btnmicro:
                // The extra is the string "true", not a boolean, so it has to be read back as a
                // string.
                Intent intent = new Intent(activity.getApplicationContext(), ArtistDetailActivity.class);
                intent.putExtra("flag", "true");
                activity.startActivity(intent);
                break;
            case R.id.btnlike:
                // Only an unliked song sends a request; once Utils.currentlikeByYou holds "1",
                // further taps do nothing.
                if (Utils.currentlikeByYou.equalsIgnoreCase("0")) {
                    sendLike();
                }
                break;
            case R.id.btnvolume:
                // The button bound as btnvolume opens a share chooser with fixed plain text. The
                // clear-when-task-reset flag drops the chosen share activity from this task if the
                // task is reset from the launcher.
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Example Radio");
                share.putExtra(Intent.EXTRA_TEXT, "#NowPlaying @exampleradio");
                startActivity(Intent.createChooser(share, "Share link!"));
                break;
            case R.id.ivCurrentSong:
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Same pop as the logo tap on the song detail screen: it needs at least two stack
                // entries, pauses and removes the top one, then resumes and shows the one below
                // once commit runs.
                HomeActivity.fragmentStack.lastElement().onPause();
                ft.remove(HomeActivity.fragmentStack.pop());
                // Get current top of stack
                HomeActivity.fragmentStack.lastElement().onResume();
                ft.show(HomeActivity.fragmentStack.lastElement());
                ft.commit();
                break;
        }
    }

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

    /**
     * Posts a like for the current song asynchronously and returns at once; whichever callback
     * runs hides the progress dialog shown here. The user id comes from the default preferences,
     * or is an empty string if none was saved.
     */
    public void sendLike() {
        Utils.showProgressDialog(activity);
        RequestParams requestParams = new RequestParams();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String userid = sharedPreferences.getString("userid", "");
        requestParams.put("songid", Utils.currentSongId);
        requestParams.put("userid", userid);
        requestParams.put("songname", Utils.currentSongName);
        requestParams.put("artistname", Utils.artist);
        // The album name is sent as a single space rather than left out.
        requestParams.put("albumname", " ");
        requestParams.put("songimage", Utils.currentSong);
        requestParams.put("artistimage", Utils.currentartistImage);
        requestParams.put("twitter_id", Utils.twitter_id_str);
        requestParams.put("soundcloud_id", Utils.currentsoundcloud);
        System.out.println("User data : " + userid + " ,songid: " + Utils.currentSongId + " ,songname: " + Utils.currentSongName
                + " ,artistname: " + Utils.artist + " ,songimage:" + Utils.currentSong + " ,artistimage: " + Utils.currentartistImage + " ,twitter_id: "
                + Utils.twitter_id_str + " ,soundcloud: " + Utils.currentsoundcloud);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post("http://radio.example/radio/insert_like.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    Utils.hideProgressDialog();
                    try {
                        String response = new String(bytes, "UTF-8");
                        System.out.println("Json Object: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply must be a JSON object with a string field "Result". "True", in
                        // any letter case, marks the like as stored and sets the shared flag so
                        // later taps won't send it again; any other value keeps the empty icon. A
                        // body that isn't such JSON is only logged, and the dialog is already
                        // hidden by then.
                        String result = jsonObject.getString("Result");
                        if (result.equalsIgnoreCase("True")) {
                            btnlike.setBackgroundResource(R.drawable.likefill);
                            Utils.currentlikeByYou = "1";
                        } else {
                            btnlike.setBackgroundResource(R.drawable.like);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Utils.hideProgressDialog();
                    // Stays null when no body came back, so the log line then prints null.
                    String response = null;
                    try {
                        // No body is delivered when the request fails before a response arrives
                        if (bytes != null) {
                            response = new String(bytes, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Json Object: " + response);
                }
            });
        } catch (Exception e) {
            // Catches errors raised while starting the request; failures after it is sent arrive
            // in onFailure instead.
            System.out.println("Async Exception : " + e.getMessage());
        }
    }
}
