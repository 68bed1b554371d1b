/*
 * Shows the now-playing screen: the current song's art, name and tweet text, with controls to play
 * or pause, set music volume, like the song, open the artist screen, share, or go back. Song data
 * comes from static fields in Utils, which this fragment reads when it builds its view and which
 * sendLike both reads and, on success, writes. onCreateView must run before any click or sendLike,
 * as it binds the views, sets activity and creates the AudioManager. Sharing tries an installed
 * Twitter app first and falls back to the web tweet page.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.fenvilio.flexxwaveradio.utils.Utils.artist;
import static com.fenvilio.flexxwaveradio.utils.Utils.currentSong;
import static com.fenvilio.flexxwaveradio.utils.Utils.currentSongId;
import static com.fenvilio.flexxwaveradio.utils.Utils.currentSongName;
import static com.fenvilio.flexxwaveradio.utils.Utils.currentartistImage;
import static com.fenvilio.flexxwaveradio.utils.Utils.currentlikeByYou;
import static com.fenvilio.flexxwaveradio.utils.Utils.currentsoundcloud;
import static com.fenvilio.flexxwaveradio.utils.Utils.mp;
import static com.fenvilio.flexxwaveradio.utils.Utils.title;
import static com.fenvilio.flexxwaveradio.utils.Utils.twitter_id_str;


/**
 * Used as one entry in HomeActivity.fragmentStack; tapping the song image pops it and shows the
 * fragment beneath.
 */
public class TwitterFragment extends Fragment {

    @BindView(R.id.linearFooter)
    LinearLayout linearFooter;
    /**
     * Created in onCreateView; initBar and the seek bar listener both read it, so initBar must not
     * run before it is set.
     */
    AudioManager mgr = null;
    /**
     * Read again in sendLike, where it is reassigned from the same default preferences before the
     * user id is taken.
     */
    SharedPreferences sharedPreferences;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.btnmicro)
    ImageButton btnmicro;
    @BindView(R.id.btnlike)
    ImageButton btnlike;
    @BindView(R.id.btnvolume)
    ImageButton btnvolume;
    @BindView(R.id.btntwtr)
    ImageButton btntwtr;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.tvSongName)
    TextView tvSongName;
    @BindView(R.id.tvArtistName)
    TextView tvArtistName;
    @BindView(R.id.tvData)
    TextView tvData;
    @BindView(R.id.volume1)
    SeekBar volume1;
    /**
     * Passed to Glide, PreferenceManager and the progress dialog, so it must be non-null once the
     * view exists.
     */
    Activity activity;
    @BindView(R.id.ivCurrentSong)
    ImageView ivCurrentSong;
    @BindView(R.id.tvCurrentSongName)
    TextView tvCurrentSongName;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.ivImageLogo)
    ImageView ivImageLogo;

    /**
     * Android uses this constructor when it recreates the fragment. onCreateView then takes activity
     * from the host, as onCreateView and sendLike both need it.
     */
    public TwitterFragment() {

    }

    /**
     * HomeActivity creates the fragment through this constructor before it is shown.
     */
    @SuppressLint("ValidFragment")
    public TwitterFragment(Activity activity) {
        // This value is kept only until onCreateView, which replaces it with the host activity.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taking the host here keeps activity valid when Android recreated the fragment through
        // the empty constructor.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_twitter, container, false);
        // All @BindView fields are null until this bind, so every view access below must come
        // after it.
        ButterKnife.bind(this,view);

        // Loads the image at currentSong and keeps the app icon in place until it arrives or if
        // the load fails.
        Glide.with(activity).load(currentSong)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.icon)
                .into(ivCurrentSong);

        mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // A value of "1", in any case, means the user has already liked this song and shows the
        // filled icon; any other value shows the outline icon.
        if (currentlikeByYou.equalsIgnoreCase("1")) {
            btnlike.setBackgroundResource(R.drawable.likefill);

        } else

        {
            btnlike.setBackgroundResource(R.drawable.like);
        }

        tvCurrentSongName.setText(currentSongName);
        tvArtistName.setText("@SampleRadio");
        // For example, with twitter_id_str "55", artist "Ada" and title "Rain", the text ends in
        // "- 55 -Ada - Rain", with no space after the second dash.
        tvData.setText("#NowPlaying @sampleradio - "+twitter_id_str+" -" + artist + " - " + title);

        // Makes the icon match the shared player, which may already be playing when this screen
        // opens.
        checkMediaPlayerPlaying();
        volume1.setProgress(3);
        initBar(volume1, AudioManager.STREAM_MUSIC);

        return view;
    }

    /**
     * Picks the icon that names the next action: pause while playing, play while stopped.
     */
    private void checkMediaPlayerPlaying() {
        if (mp.isPlaying()) {
            btnPlay.setBackgroundResource(R.drawable.pause);

        } else {
            btnPlay.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * The bar's steps map one to one onto the stream's volume steps, from zero to the stream's
     * maximum, and the bar starts at the stream's current volume.
     */
    private void initBar(SeekBar bar, final int stream) {
        bar.setMax(mgr.getStreamMaxVolume(stream));
        bar.setProgress(mgr.getStreamVolume(stream));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for every change, including calls to setProgress from code, and each change is
            // written straight to the system volume.
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The system volume panel is shown, and the change may switch the ringer mode.
                mgr.setStreamVolume(stream, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                Log.e("csc", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });
    }

    /**
     * One handler serves all seven bound views; the switch picks the action by view id.
     */
    @OnClick({R.id.ivCurrentSong,R.id.btnPlay, R.id.btnmicro, R.id.btnlike, R.id.btnvolume, R.id.btntwtr,R.id.btnSend})
    public void onClick(View view) {
        // The type is set before the query, as share targets declare the type they take. The query
        // runs on every click. Only the two share cases use the list.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND).setType("text/plain");
        List<ResolveInfo> activityList = view.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        switch (view.getId()) {
            // Pops this fragment off HomeActivity's stack and shows the one below. The order
            // matters: the top is paused and removed, then the new top is resumed and shown, all
            // in one commit. The stack must hold at least this fragment and one beneath it, as
            // lastElement throws on an empty stack.
            case R.id.ivCurrentSong:
                System.out.println("Twitter Stack size: "+HomeActivity.fragmentStack.size());
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                HomeActivity.fragmentStack.lastElement().onPause();
                ft.remove(HomeActivity.fragmentStack.pop());

                HomeActivity.fragmentStack.lastElement().onResume();
                ft.show(HomeActivity.fragmentStack.lastElement());

                ft.commit();

                break;
            // btnSend and btnvolume run the same share path. If a resolved activity's class name
            // contains "twitter", it is launched directly. Otherwise, once the last target is
            // checked, the web tweet intent URL is opened with ACTION_VIEW.
            case R.id.btnSend:

                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.fenvilio.flexxwaveradio&hl=en");
                // Only a non-empty list is scanned; an empty one goes straight to the web page
                // below.
                if (activityList.size() != 0) {
                    for (final ResolveInfo app : activityList) {
                        // The match is case-sensitive and checks the activity's class name, not
                        // its package name.
                        if (app.activityInfo.name.contains("twitter")) {
                            final ActivityInfo activityInfo = app.activityInfo;
                            // Naming the component sends the intent to that one activity, with no
                            // chooser shown.
                            final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            shareIntent.setComponent(name);
                            view.getContext().startActivity(shareIntent);
                            break;
                        } else if (app == activityList.get(activityList.size() - 1)) {
                            Intent i = new Intent();
                            i.putExtra(Intent.EXTRA_TEXT, "Content to share");
                            i.setAction(Intent.ACTION_VIEW);
                            try {
                                String text = "https://play.google.com/store/apps/details?id=com.fenvilio.flexxwaveradio&hl=en";
                                String tweetUrl = URLEncoder.encode(text, "UTF-8");
                                String url = "https://twitter.com/intent/tweet?text=" + tweetUrl;
                                i.setData(Uri.parse(url));
                                // The data URI picks the app that opens it, usually a browser or
                                // the Twitter app.
                                startActivity(i);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                } else {
                    // Reached when no app takes plain-text shares.
                    Intent i = new Intent();
                    i.putExtra(Intent.EXTRA_TEXT, "Content to share");
                    i.setAction(Intent.ACTION_VIEW);
                    try {
                        String text = "https://play.google.com/store/apps/details?id=com.fenvilio.flexxwaveradio&hl=en";
                        String tweetUrl = URLEncoder.encode(text, "UTF-8");
                        String url = "https://twitter.com/intent/tweet?text=" + tweetUrl;
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Toggles the shared player and switches the icon to match its new state.
            case R.id.btnPlay:
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        btnPlay.setBackgroundResource(R.drawable.play);
                    }
                } else {
                    if (mp != null) {
                        mp.start();
                        btnPlay.setBackgroundResource(R.drawable.pause);
                    }
                }


                break;

            case R.id.btnmicro:
                // The extra is the string "true", not a boolean, so the reader must fetch it with
                // getStringExtra.
                Intent i = new Intent(getActivity(), ArtistDetailActivity.class);
                i.putExtra("flag", "true");
                startActivity(i);
                break;

            case R.id.btnlike:
                // Only "0" sends a like; "1" or any other value does nothing, so a song cannot be
                // liked twice from here.
                if (currentlikeByYou.equalsIgnoreCase("0")) {
                    sendLike();
                }
                break;


            case R.id.btnvolume:
                // Same as the btnSend case: the share text is the app's store link, and the
                // Twitter app or the web tweet page receives it.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.fenvilio.flexxwaveradio&hl=en");

                if (activityList.size() != 0) {
                    for (final ResolveInfo app : activityList) {
                        if (app.activityInfo.name.contains("twitter")) {
                            final ActivityInfo activityInfo = app.activityInfo;
                            final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            shareIntent.setComponent(name);
                            view.getContext().startActivity(shareIntent);
                            break;
                        } else if (app == activityList.get(activityList.size() - 1)) {
                            Intent i1 = new Intent();
                            i1.putExtra(Intent.EXTRA_TEXT, "Content to share");
                            i1.setAction(Intent.ACTION_VIEW);
                            try {
                                String text = "https://play.google.com/store/apps/details?id=com.fenvilio.flexxwaveradio&hl=en";
                                String tweetUrl = URLEncoder.encode(text, "UTF-8");
                                String url = "https://twitter.com/intent/tweet?text=" + tweetUrl;
                                i1.setData(Uri.parse(url));
                                startActivity(i1);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                } else {
                    Intent i1 = new Intent();
                    i1.putExtra(Intent.EXTRA_TEXT, "Content to share");
                    i1.setAction(Intent.ACTION_VIEW);
                    try {
                        String text = "https://play.google.com/store/apps/details?id=com.fenvilio.flexxwaveradio&hl=en";
                        String tweetUrl = URLEncoder.encode(text, "UTF-8");
                        String url = "https://twitter.com/intent/tweet?text=" + tweetUrl;
                        i1.setData(Uri.parse(url));
                        startActivity(i1);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Sends the current song and user to the like API as form parameters, and on success marks the
     * song liked both in the icon and in Utils.currentlikeByYou. A progress dialog covers the
     * request and is hidden in both onSuccess and onFailure.
     */
    public void sendLike() {


        Utils.showProgressDialog(activity);
        RequestParams params = new RequestParams();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The empty default means an unsaved user id is sent as an empty string.
        String userid = sharedPreferences.getString("userid", "");
        params.put("songid", currentSongId);
        params.put("userid", userid);
        params.put("songname", currentSongName);
        params.put("artistname", artist);
        // The album name is always a single space.
        params.put("albumname", " ");
        params.put("songimage", currentSong);
        params.put("artistimage", currentartistImage);
        params.put("twitter_id", twitter_id_str);
        params.put("soundcloud_id", currentsoundcloud);
        System.out.println("User data : " + userid + " ," + "songid: " + currentSongId + " ," + "songname: " + currentSongName + " ," + "artistname: " + artist + " ," + "songimage:" + currentSong + " ," + "artistimage: " + currentartistImage + " ," + "twitter_id: " + twitter_id_str + " ," + "soundcloud: " + currentsoundcloud);

        // A new client is made on each call; nothing here stops two requests if the method is
        // called again before a reply.
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // The call returns at once; the reply arrives later in one of the two handler methods.
            client.post("http://radio.example/api/insert_like.php", params, new AsyncHttpResponseHandler() {

                @Override

                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    Utils.hideProgressDialog();
                    try {
                        // Each response is read as UTF-8 text and parsed as one JSON object.
                        String response = new String(responseBody, "UTF-8");
                        System.out.println("Json Object: " + response);

                        JSONObject object = new JSONObject(response);

                        // A missing "Result" key throws JSONException. It is caught below, and the
                        // icon is left as it was. "True" also marks the song liked, so another tap
                        // sends nothing.
                        String result = object.getString("Result");
                        // The check is case-insensitive, so "true" and "TRUE" also mark the like.
                        if (result.equalsIgnoreCase("True")) {
                            btnlike.setBackgroundResource(R.drawable.likefill);
                            currentlikeByYou = "1";


                        } else {
                            // Any other Result value keeps the outline icon and leaves
                            // currentlikeByYou at "0", so the user can try again.
                            btnlike.setBackgroundResource(R.drawable.like);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override

                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                    Utils.hideProgressDialog();
                    String response = null;
                    try {
                        // The body can be null, for example when no reply was received, so it is
                        // decoded only when present.
                        if (responseBody != null) {
                            response = new String(responseBody, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    System.out.println("Json Object: " + response);
                }
            });
        } catch (Exception e) {
            System.out.println("Async Exception : " + e.getMessage());
        }
    }


}
