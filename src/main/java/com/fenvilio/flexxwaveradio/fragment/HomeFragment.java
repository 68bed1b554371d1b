/*
 * Builds the radio home screen: it binds the views, drives play and pause, ties a seek bar to the
 * music volume, pauses playback for incoming calls and keeps the now-playing details current.
 * onCreateView wires everything, runs nowPlaying and topTrackList when a network is available,
 * starts the stream through playSong on first use and posts a 15-second loop that calls
 * gettingnowPlaying. gettingnowPlaying rebuilds Utils.currentPlayingArray and calls nowPlaying
 * only when it differs from Utils.nowPlayingArray. nowPlaying refills that list and then calls
 * songDetail, which stores the current song's ids, likes and images in static Utils fields.
 * sendLike posts those fields, so it sends whatever songDetail and nowPlaying stored last.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.fenvilio.flexxwaveradio.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two listener interfaces are registered in onCreateView, but playSong later installs its own
 * completion listener on the same player, which replaces this one.
 */
public class HomeFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Holds the view inflated in onCreateView, which is also the view that onCreateView returns.
     */
    View root;
    @BindView(R.id.btnmicro)
    ImageButton btnmicro;
    @BindView(R.id.btnlike)
    ImageButton btnlike;
    @BindView(R.id.btnvolume)
    ImageButton btnvolume;
    Activity activity;
    @BindView(R.id.volume1)
    SeekBar seekvolume;
    @BindView(R.id.btntwtr)
    ImageButton btntwtr;
    @BindView(R.id.textalbumname)
    TextView textalbumname;
    @BindView(R.id.textartist)
    TextView textartist;
    @BindView(R.id.kk)
    ImageView kk;
    /**
     * nowPlaying, gettingnowPlaying and songDetail each assign a new client here before their
     * request; topTrackList and sendLike use local clients instead.
     */
    AsyncHttpClient client;

    @BindView(R.id.btnPlay)
    ImageButton btnPlay;

    @BindView(R.id.songCurrentDurationLabel)
    TextView songCurrentDurationLabel;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.layouyt_albumdetail)
    RelativeLayout layouytAlbumdetail;
    @BindView(R.id.layout_play)
    RelativeLayout layoutPlay;


    /**
     * Both are taken from the first element of the now-playing response in nowPlaying and
     * gettingnowPlaying.
     */
    String artist, img;
    /**
     * Set to true only when a ringing call pauses active playback. The idle state resumes playback
     * only while it is true, so a call that arrives while the stream is already paused leaves it
     * paused.
     */
    boolean calling = false;
    /**
     * Starts as the literal text "null" until a now-playing response arrives.
     */
    String title = "null";
    /**
     * Filled from the "_id" of the first now-playing entry; sendLike posts it as is, so a like
     * sent before any response posts the text "null".
     */
    String songid = "null";
    private AudioManager audio;
    /**
     * Never changed in this class; the completion listener in playSong only logs it.
     */
    private int currentSongIndex = 0;
    public static ArrayList<String> streamUrls = new ArrayList<>();
    /**
     * Reassigned from the default preferences each time a request needs the "userid" value, which
     * falls back to "" when no value is stored.
     */
    SharedPreferences sharedPreferences;


    public HomeFragment() {

    }

    /**
     * Preferences, dialogs, Glide and the HomeActivity casts all go through this field. onCreateView
     * sets it from the host too, as the system recreates the fragment with the no-argument
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Activity activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        root = inflater.inflate(R.layout.fragment_home, container, false);

        // Must run before any @BindView field is used, since those fields stay null until binding
        // fills them from root.
        ButterKnife.bind(this, root);

        // Makes this fragment the player's completion and error listener; a later playSong call
        // replaces the completion listener with its own.
        Utils.mp.setOnCompletionListener(this);
        Utils.mp.setOnErrorListener(this);


        // The field mgr must be set before initBar reads it.
        mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // streamUrls is static and shared by every instance. Clearing it first keeps one entry
        // however often the view is recreated.
        streamUrls.clear();
        streamUrls.add("http://stream.example:8000/station_a");


        /*Get user details */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Only printed here; each request reads the id from preferences again when it is built.
        String userid = sharedPreferences.getString("userid", "");

        System.out.println("User ID : " + userid);

        final PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing pauses only a player that is playing, and calling records the pause so
                // that the idle state can undo it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (Utils.mp.isPlaying() && Utils.mp != null) {
                        calling = true;
                        Utils.mp.pause();
                        btnPlay.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: Play music
                    if (Utils.mp != null && calling == true) {
                        calling = false;
                        Utils.mp.start();
                        btnPlay.setBackgroundResource(R.drawable.pause);
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (Utils.mp == null) {
                        Utils.mp.start();
                        btnPlay.setBackgroundResource(R.drawable.pause);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is registered only when the telephony service exists, so call handling is
        // skipped on devices without it.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


        /** Seekbar vlume Control */
        int streamType = AudioManager.STREAM_MUSIC;
        //set the seek bars progress to be that of the streamType
        seekvolume.setProgress(3);
        // STREAM_MUSIC is the stream playSong plays on. initBar overwrites the progress set just
        // above with the real stream volume.
        initBar(seekvolume, streamType);
        // Without a network neither request runs: the labels keep their layout text, the Utils
        // lists keep their old contents and an error dialog is shown instead.
        if (Utils.isNetworkAvailable(activity)) {
            nowPlaying();
            topTrackList();
        } else
            Utils.showDialog(activity, getResources().getString(R.string.error), getResources().getString(R.string.no_network));

        // The cover image and the logo both open the song detail screen through the host, so the
        // host must be a HomeActivity or the cast throws ClassCastException.
        kk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) activity).setSongDetailFragment();
            }
        });
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) activity).setSongDetailFragment();
            }
        });

        // onPrepared clears Utils.isFirstTime, so a view recreated after the stream has started
        // does not restart it; if preparation never finishes, the next onCreateView tries again.
        if (Utils.isFirstTime) {
            playSong();
        }
        // The runnable reposts itself every 15000 ms until onDestroyView removes it. Each
        // onCreateView starts the loop again.
        myHandler = new Handler();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Hello Testing.........");
                gettingnowPlaying();
                myHandler.postDelayed(this, 15000);
            }
        }, 15000);
        return root;
    }


    /**
     * Assigned in onCreateView before initBar runs; initBar and its seek bar listener both read
     * it.
     */
    AudioManager mgr = null;
    /**
     * A new handler is created on every onCreateView and serves only the polling runnable.
     */
    Handler myHandler;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback on this handler and stops the poll loop;
        // without this, gettingnowPlaying would keep running after the views are released.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps the seek bar one to one onto volume indexes. If the device reports a maximum of 15 for
     * the stream, the bar runs from 0 to 15, and dragging it to 7 sets volume index 7.
     */
    private void initBar(SeekBar bar, final int stream) {
        bar.setMax(mgr.getStreamMaxVolume(stream));            //Set the seek bars maximum raine to the stream max
        bar.setProgress(mgr.getStreamVolume(stream));            //Set the progress to the streams current volume


        // The listener is attached after both setProgress calls, so the initial sync does not
        // write the volume back or show the system volume panel.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                // Runs for every progress change. FLAG_SHOW_UI shows the system volume panel, and
                // FLAG_ALLOW_RINGER_MODES lets the change move the ringer mode.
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

    /**
     * Fetches a JSON array whose first element is the current song. It updates the labels and the
     * Utils fields from that element, rebuilds Utils.nowPlayingArray from every element and then
     * calls songDetail. An empty array makes getJSONObject(0) throw JSONException, which is caught
     * and printed, so the screen and the lists keep their previous values.
     */
    public void nowPlaying() {
        client = new AsyncHttpClient();
        try {
            client.get("https://nowplaying.example/nowplaying/station", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        if (response != null) {
                            JSONArray contacts = new JSONArray(response);

                            JSONObject c1 = contacts.getJSONObject(0);
                            artist = c1.getString("artist");
                            title = c1.getString("song");
                            Utils.artist = artist;
                            Utils.title = title;
                            img = c1.getString("cover");
                            songid = c1.getString("_id");

                            textalbumname.setText(title);
                            textartist.setText(artist);

                            System.out.println("Cover Photo" + img);
                            Utils.currentSongName = title;
                            // This list is the baseline that gettingnowPlaying compares against,
                            // so it must hold exactly the entries of this response.
                            Utils.nowPlayingArray.clear();
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject jsonObject = contacts.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<>();

                                // The id is the position as text, such as "0" or "1".
                                // gettingnowPlaying builds its maps the same way, so the same song
                                // at the same position gives equal maps.
                                map.put("id", "" + i);
                                map.put("song", jsonObject.getString("song"));
                                Utils.nowPlayingArray.add(map);

                            }
                            // songDetail reads nowPlayingArray and Utils.currentSongName, so it
                            // has to run after both are set above.
                            songDetail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only hides the progress dialog, so the labels and lists
                    // keep the last values that loaded.
                    Utils.hideProgressDialog();
                }
            });
        } catch (Exception e) {
            System.out.println("Async Exception : " + e.getMessage());
        }
    }

    /**
     * Sets the play button icon from the player's real state, because playback may have changed
     * while the fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (Utils.mp.isPlaying()) {
            btnPlay.setBackgroundResource(R.drawable.pause);
        } else {
            btnPlay.setBackgroundResource(R.drawable.play);
        }

    }


    /**
     * Sends the same request as nowPlaying but leaves the views alone. It still updates artist,
     * title, songid and the Utils name fields on every poll, even when nothing has changed.
     */
    public void gettingnowPlaying() {
        client = new AsyncHttpClient();
        try {
            client.get("https://nowplaying.example/nowplaying/station", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        if (response != null) {
                            JSONArray contacts = new JSONArray(response);

                            JSONObject c1 = contacts.getJSONObject(0);
                            artist = c1.getString("artist");
                            title = c1.getString("song");
                            Utils.artist = artist;
                            Utils.title = title;
                            img = c1.getString("cover");
                            songid = c1.getString("_id");

                            System.out.println("Cover Photo" + img);
                            Utils.currentSongName = title;
                            // Rebuilt on every poll, while nowPlayingArray keeps the list from the
                            // last full refresh.
                            Utils.currentPlayingArray.clear();
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject jsonObject = contacts.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<>();

                                map.put("id", "" + i);
                                map.put("song", jsonObject.getString("song"));
                                Utils.currentPlayingArray.add(map);

                            }

                            /*Check two arryaList*/
                            boolean flag = Utils.currentPlayingArray.size() != Utils.nowPlayingArray.size();
                            // Entries are compared by index with HashMap.equals. Previous [A,B]
                            // against new [C,A] differs at index 0 and refreshes. A list of another
                            // length, such as [A] against [A,B] or an empty nowPlayingArray after a
                            // failed first load, refreshes too.
                            if (Utils.currentPlayingArray.size() != 0) {
                                for (int i = 0; i < Utils.currentPlayingArray.size(); i++) {
                                    // When the new list is longer, get(i) on nowPlayingArray
                                    // throws IndexOutOfBoundsException, which is swallowed here;
                                    // flag is already true from the size check.
                                    try {
                                        if (!Utils.currentPlayingArray.get(i).equals(Utils.nowPlayingArray.get(i)))
                                            flag = true;
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            if (flag) {
                                System.out.println("Indexing flag true: ");
                                // nowPlaying sends a second request instead of reusing this
                                // response, and that request refreshes the views and calls
                                // songDetail.
                                nowPlaying();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Utils.hideProgressDialog();
                }
            });
        } catch (Exception e) {
            System.out.println("Async Exception : " + e.getMessage());
        }
    }

    /**
     * Restarts the stream from the beginning. The label text "Preparing....." also acts as a state
     * marker: onClick ignores the play button while the label shows it, and onPrepared replaces
     * it.
     */
    public void playSong() {
        try {

            btnPlay.setBackgroundResource(R.drawable.play);


            // reset returns the player to its idle state, the only state in which setDataSource is
            // allowed, whatever state the player was in before.
            Utils.mp.reset();

            // Play song


            Utils.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Utils.mp.setDataSource("http://203.0.113.10:8274/stream%22");
            songCurrentDurationLabel.setText("Preparing.....");

            // Returns at once; preparation finishes later and calls the prepared listener set
            // below.
            Utils.mp.prepareAsync();


            Utils.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts playback, changes the label text so the play button responds again
                    // and clears the first-run flag.
                    mp.start();
                    songCurrentDurationLabel.setText("NowPlaying.....");
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    Utils.isFirstTime = false;
                }
            });

            // Replaces the completion listener that onCreateView registered; when the stream ends
            // it stops the player and clears the label.
            Utils.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("Index", String.valueOf(currentSongIndex));


                    mp.stop();


                    songCurrentDurationLabel.setText("");
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; playSong installs the completion listener that actually runs.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * Returning false tells MediaPlayer that the error was not handled, so the player then calls
     * its OnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * One handler serves all five buttons and branches on the id of the clicked view.
     */
    @OnClick({R.id.btnPlay, R.id.btntwtr, R.id.btnmicro,  R.id.btnlike, R.id.btnvolume})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnPlay:

                // Taps are ignored while preparation is pending, so start is never called on an
                // unprepared player. The text must match playSong's label exactly, so both must
                // change together.
                if (!songCurrentDurationLabel.getText().toString().equals("Preparing.....")) {
                    if (Utils.mp.isPlaying()) {
                        if (Utils.mp != null) {
                            Utils.mp.pause();
                            btnPlay.setBackgroundResource(R.drawable.play);

                        }
                    } else {

                        // Resume song
                        if (Utils.mp != null) {
                            Utils.mp.start();
                            btnPlay.setBackgroundResource(R.drawable.pause);
                        }
                    }
                }
                break;


            case R.id.btntwtr:
                /* Twitter */
                ((HomeActivity) activity).setTwitterFragment();
                break;


            case R.id.btnmicro:
                // Opens the artist screen with "flag" passed as the String "true", not as a
                // boolean.
                Intent intent = new Intent(activity.getApplicationContext(), ArtistDetailActivity.class);
                intent.putExtra("flag", "true");
                activity.startActivity(intent);
                break;

            case R.id.btnlike:

                // The value comes from the "islikesbyyou" field that songDetail stores for the
                // current song, and sendLike sets it to "1" on success, so only an unliked song
                // sends a like.
                if (Utils.currentlikeByYou.equalsIgnoreCase("0"))
                    sendLike();


                break;


            // Despite the id, this button opens a share chooser with a fixed subject and text and
            // leaves the volume alone.
            case R.id.btnvolume:

                /* Share data */
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Add data to the intent, the receiving app will decide what to do with it.
                share.putExtra(Intent.EXTRA_SUBJECT, "Sample Radio");
                share.putExtra(Intent.EXTRA_TEXT, "#NowPlaying @sampleradio");
                startActivity(Intent.createChooser(share, "Share link!"));
                break;
        }
    }


    /**
     * Posts the user id and, unless Result is "False", replaces Utils.topTrackDetail with one map
     * per "Alldetails" entry under the "top" keys. A "False" result keeps the old list. An entry
     * without one of the keys throws after the list has been cleared, which leaves it partly
     * filled.
     */
    public void topTrackList() {
        RequestParams requestParams = new RequestParams();

        /*Get user details */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String userid = sharedPreferences.getString("userid", "");

        requestParams.put("user_id", userid);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post("http://radio-backend.example/api/toplastweek.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    Utils.hideProgressDialog();

                    try {
                        String response = new String(responseBody, "UTF-8");
                        System.out.println("Json Object top track : " + response);

                        JSONObject jsonObject = new JSONObject(response);

                        // The comparison ignores case, and any value other than "false" counts as
                        // success.
                        if (!jsonObject.getString("Result").equalsIgnoreCase("False")) {
                            Utils.topTrackDetail.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("Alldetails");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                HashMap<String, String> map = new HashMap<>();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                map.put("topConverImage", jsonObject1.getString("cover_image"));
                                map.put("topArtistName", jsonObject1.getString("artist_name"));
                                map.put("topSongName", jsonObject1.getString("song_name"));
                                map.put("topAlbumName", jsonObject1.getString("album_name"));
                                map.put("topDate", jsonObject1.getString("date"));
                                map.put("topArtistImage", jsonObject1.getString("artist_image"));
                                map.put("topTwitterId", jsonObject1.getString("twitter_id"));
                                map.put("topSoundCloudId", jsonObject1.getString("soundcloud_id"));
                                map.put("topTotalLikes", jsonObject1.getString("total_likes"));

                                Utils.topTrackDetail.add(map);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Utils.hideProgressDialog();
                }
            });
        } catch (Exception e) {
            System.out.println("Async Exception : " + e.getMessage());
        }


    }

    /**
     * Posts the now-playing song names as a JSON object keyed by position:
     * [{id:0,song:A},{id:1,song:B}] becomes {"0":"A","1":"B"}. Every returned entry goes into
     * Utils.songDetail, and the entry whose name matches the current song sets the current Utils
     * fields, the logo and the like icon.
     */
    public void songDetail() {
        RequestParams requestParams = new RequestParams();

        /*Get user details */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String userid = sharedPreferences.getString("userid", "");
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < Utils.nowPlayingArray.size(); i++) {
            HashMap<String, String> map = Utils.nowPlayingArray.get(i);
            try {
                jsonObject.put(i + "", map.get("song"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("Data: " + jsonObject.toString());
        requestParams.put("user_id", userid);
        requestParams.put("songs", jsonObject.toString());
        client = new AsyncHttpClient();
        try {
            client.post("http://radio-backend.example/api/songsdetails.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        System.out.println("Json Object Songs: " + response);
                        JSONObject jsonObject = new JSONObject(response);

                        if (!jsonObject.getString("Result").equalsIgnoreCase("False")) {

                            // The list is cleared only for a successful result, so a "False" reply
                            // keeps the previous details.
                            Utils.songDetail.clear();

                            JSONArray jsonArray = jsonObject.getJSONArray("Alldetails");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                HashMap<String, String> map = new HashMap<>();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // Names are matched ignoring case. If several entries match, the
                                // last one wins. If none match, the current Utils fields keep the
                                // previous song's values, and sendLike would post those.
                                if (Utils.currentSongName.equalsIgnoreCase(jsonObject1.getString("song_name"))) {
                                    Utils.twitter_id_str = jsonObject1.getString("twitter_id");
                                    Utils.currentsoundcloud = jsonObject1.getString("soundcloud_id");
                                    Utils.currentlike = jsonObject1.getString("likes");
                                    Utils.currentlikeByYou = jsonObject1.getString("islikesbyyou");
                                    Utils.currentSongId = jsonObject1.getString("song_id");
                                    Utils.currentartistImage = jsonObject1.getString("artist_image");

                                    System.out.println("Song image: "+jsonObject1.getString("song_image"));
                                    // Glide runs only when an activity is set. SOURCE caches the
                                    // original download, and the icon shows until the image loads.
                                    if(activity!=null)
                                    Glide.with(activity).load(jsonObject1.getString("song_image")).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.icon).into(imgLogo);
                                    Utils.currentSong = jsonObject1.getString("song_image");
                                    if (jsonObject1.getString("islikesbyyou").equalsIgnoreCase("0"))
                                        btnlike.setBackgroundResource(R.drawable.like);
                                    else btnlike.setBackgroundResource(R.drawable.likefill);
                                }
                                map.put("songId", jsonObject1.getString("song_id"));
                                map.put("songName", jsonObject1.getString("song_name"));
                                map.put("songTwitterId", jsonObject1.getString("twitter_id"));
                                map.put("songArtistName", jsonObject1.getString("artist_name"));
                                map.put("songArtistImage", jsonObject1.getString("artist_image"));
                                map.put("songSoundCloudId", jsonObject1.getString("soundcloud_id"));
                                map.put("songLikes", jsonObject1.getString("likes"));
                                map.put("songLikesYou", jsonObject1.getString("islikesbyyou"));
                                map.put("songImage", jsonObject1.getString("song_image"));

                                Utils.songDetail.add(map);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Utils.hideProgressDialog();
                }
            });
        } catch (Exception e) {
            System.out.println("Async Exception : " + e.getMessage());
        }
    }

    /**
     * Shows the progress dialog, which both callbacks hide. It posts this fragment's songid from
     * the now-playing response together with the song fields that songDetail stored in Utils, and
     * sends the album name as a single space.
     */
    public void sendLike() {

        Utils.showProgressDialog(activity);

        RequestParams requestParams = new RequestParams();

        /*Get user details */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String userid = sharedPreferences.getString("userid", "");

        requestParams.put("songid", songid);
        requestParams.put("userid", userid);
        requestParams.put("songname", Utils.currentSongName);
        requestParams.put("artistname", Utils.artist);
        requestParams.put("albumname", " ");
        requestParams.put("songimage", Utils.currentSong);
        requestParams.put("artistimage", Utils.currentartistImage);
        requestParams.put("twitter_id", Utils.twitter_id_str);
        requestParams.put("soundcloud_id", Utils.currentsoundcloud);

        System.out.println("User data : " + userid + " ,songid: " + songid + " ,songname: " + Utils.currentSongName + " ,artistname: " + Utils.artist + " ,songimage:" + Utils.currentSong + " ,artistimage: " + Utils.currentartistImage + " ,twitter_id: " + Utils.twitter_id_str + " ,soundcloud: " + Utils.currentsoundcloud);

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post("http://radio-backend.example/api/insert_like.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    Utils.hideProgressDialog();

                    try {
                        String response = new String(responseBody, "UTF-8");
                        System.out.println("Json Object: " + response);

                        JSONObject jsonObject = new JSONObject(response);

                        // Only a "True" result shows the filled icon and marks the song liked, so
                        // another tap sends nothing.
                        if (jsonObject.getString("Result").equalsIgnoreCase("True")) {
                            btnlike.setBackgroundResource(R.drawable.likefill);
                            Utils.currentlikeByYou = "1";
                        } else
                            btnlike.setBackgroundResource(R.drawable.like);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Utils.hideProgressDialog();
                }
            });
        } catch (Exception e) {
            System.out.println("Async Exception : " + e.getMessage());
        }
    }
}
