package com.fenvilio.flexxwaveradio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State that every screen shares: the one player, the lists that HomeFragment fills from the
 * station's API, the fields of the current (or last selected) song, and the dialogs.
 */
public class Utils {
    public static MediaPlayer mp = new MediaPlayer();

    public static ArrayList<HashMap<String, String>> songDetail = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> topTrackDetail = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> nowPlayingArray = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> currentPlayingArray = new ArrayList<>();

    public static String twitter_id_str, currentsoundcloud, currentlike, currentSongId, currentartistImage;
    public static String currentSong, artist, title, currentSongName;
    // "0" until songDetail reports otherwise: the screens compare it before any reply has come.
    public static String currentlikeByYou = "0";

    // Cleared once the stream has prepared, so that the home screen starts it only once.
    public static boolean isFirstTime = true;

    private static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, null);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
