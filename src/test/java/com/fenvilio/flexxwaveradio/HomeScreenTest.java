/*
 * Drives the home screen, and the play, like, volume and call handling it shares with other
 * screens, against StationServer, each test starting from AppTestBase's fresh state. Time moves on
 * the main looper: the stream prepares one second after start, and the tests wait fifteen seconds
 * for the next poll of the feed, so idleFor(1000) and idleFor(15000) stand for those steps.
 * waitFor covers replies that arrive off the looper.
 */
package com.fenvilio.flexxwaveradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fenvilio.flexxwaveradio.activities.HomeActivity;
import com.fenvilio.flexxwaveradio.fragment.HomeFragment;
import com.fenvilio.flexxwaveradio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.StationServer;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void firstStartPlaysTheStreamAndIgnoresPlayWhilePreparing() {
        // Built without start(), so the play tap lands while the stream is still preparing.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Preparing.....", text(R.id.songCurrentDurationLabel));
        tap(R.id.btnPlay);
        assertFalse(Utils.mp.isPlaying());
        assertTrue(shows(view(R.id.btnPlay), R.drawable.play));

        // One second is the preparation delay that AppTestBase sets, after which the stream starts
        // by itself.
        idleFor(1000);
        assertEquals("NowPlaying.....", text(R.id.songCurrentDurationLabel));
        assertTrue(Utils.mp.isPlaying());
        assertTrue(shows(view(R.id.btnPlay), R.drawable.pause));
        assertFalse(Utils.isFirstTime);
        // The start's requests end here, not in the next test.
        waitFor(() -> !Utils.songDetail.isEmpty() && !Utils.topTrackDetail.isEmpty());
    }

    @Test
    public void showsTheFeedsFirstSongWithItsDetails() {
        start();
        assertEquals("Paper Moon Drive", text(R.id.textalbumname));
        assertEquals("Mira Vale", text(R.id.textartist));
        // songDetail holds the feed's two entries, while the current-song fields all describe song
        // 102.
        assertEquals(2, Utils.songDetail.size());
        assertEquals("102", Utils.currentSongId);
        assertEquals("1", Utils.currentlike);
        assertEquals("@miravale", Utils.twitter_id_str);
        assertEquals("http://radio-backend.example/img/song2.png", Utils.currentSong);
        assertTrue(shows(view(R.id.btnlike), R.drawable.like));
        ImageView cover = view(R.id.imgLogo);
        // Glide fades the cover in, so the loaded bitmap is the second layer of a
        // TransitionDrawable.
        waitFor(() -> cover.getDrawable() instanceof TransitionDrawable);
        assertTrue(((TransitionDrawable) cover.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);
    }

    @Test
    public void pollRefreshesOnlyWhenTheFeedChanges() throws Exception {
        start();
        ((TextView) view(R.id.textalbumname)).setText("");
        // With the title blanked and the feed unchanged, one poll must not rewrite the screen, so
        // the title stays empty.
        idleFor(15000);
        waitFor(() -> Utils.currentPlayingArray.size() == 2);
        idleFor(100);
        assertEquals("", text(R.id.textalbumname));

        // With a new song on air, the next poll must refresh the title, grow songDetail to three
        // entries and take the new like count.
        StationServer.nextSong();
        idleFor(15000);
        waitFor(() -> "103".equals(Utils.currentSongId));
        assertEquals("Static Bloom", text(R.id.textalbumname));
        assertEquals("Copper Field", text(R.id.textartist));
        assertEquals(3, Utils.songDetail.size());
        assertEquals("2", Utils.currentlike);

        // Once the app is left, its home screen polls no more.
        controller.pause().stop().destroy();
        // Emptied so that any later poll would show by refilling it.
        Utils.currentPlayingArray.clear();
        idleFor(15000);
        Thread.sleep(500);
        idleFor(100);
        assertTrue(Utils.currentPlayingArray.isEmpty());
    }

    @Test
    public void playAndPauseOnEveryScreen() {
        start();
        boolean playing = true;
        // The empty Runnable leaves the home screen on top; playback is on after start(), so the
        // four taps pause, play, pause and play in turn.
        for (Runnable screen : new Runnable[]{() -> { }, home::setSongDetailFragment, home::setTopTrackFragment, home::setTwitterFragment}) {
            open(screen);
            tap(R.id.btnPlay);
            playing = !playing;
            assertEquals(playing, Utils.mp.isPlaying());
            assertTrue(shows(view(R.id.btnPlay), playing ? R.drawable.pause : R.drawable.play));
        }
    }

    @Test
    public void likesFromHomeTopTracksAndTweetScreensAndNotOnceLiked() {
        start();
        HomeFragment homeScreen = (HomeFragment) HomeActivity.fragmentStack.firstElement();
        for (Runnable screen : new Runnable[]{() -> { }, home::setTopTrackFragment, home::setTwitterFragment}) {
            open(screen);
            assertTrue(shows(view(R.id.btnlike), R.drawable.like));
            tap(R.id.btnlike);
            // The like request shows a progress dialog, and its dismissal marks the reply.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(shows(view(R.id.btnlike), R.drawable.likefill));
            ShadowDialog.reset();
            tap(R.id.btnlike);
            // A second tap on a filled heart starts no request, so no dialog appears after the
            // reset.
            assertNull(ShadowDialog.getLatestDialog());

            // The station counts the like; the next screen likes the next song on air.
            String liked = Utils.currentSongId, likes = String.valueOf(Integer.parseInt(Utils.currentlike) + 1);
            // Calling the home screen's fetches directly moves the state on without waiting for a
            // poll.
            homeScreen.songDetail();
            waitFor(() -> likes.equals(Utils.currentlike));
            StationServer.nextSong();
            homeScreen.nowPlaying();
            waitFor(() -> !liked.equals(Utils.currentSongId));
        }
    }

    @Test
    public void volumeBarsSetTheMusicStreamsVolume() {
        start();
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // Each screen sets a value one higher (2, 3, 4), so a bar that did nothing would fail
        // against the previous value.
        int volume = 2;
        for (Runnable screen : new Runnable[]{() -> { }, home::setTopTrackFragment, home::setTwitterFragment}) {
            open(screen);
            ((SeekBar) view(R.id.volume1)).setProgress(volume);
            assertEquals(volume++, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void ringingPausesAndIdleResumesOnlyWhatTheCallPaused() {
        start();
        TelephonyManager telephony = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(Utils.mp.isPlaying());
        assertTrue(shows(view(R.id.btnPlay), R.drawable.play));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Utils.mp.isPlaying());
        assertTrue(shows(view(R.id.btnPlay), R.drawable.pause));

        // After the user pauses, a ring and hang-up must leave the player paused.
        tap(R.id.btnPlay);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(Utils.mp.isPlaying());
    }

    @Test
    public void withoutNetworkShowsTheErrorAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utils.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals(home.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
        // The sleep gives any stray reply time to arrive before checking that nothing was stored.
        Thread.sleep(500);
        idleFor(1000);
        assertTrue(Utils.nowPlayingArray.isEmpty());
        assertTrue(Utils.topTrackDetail.isEmpty());
        assertEquals("", text(R.id.textalbumname));

        // The feed answers the next poll: the screen fills although nothing was stored before.
        idleFor(15000);
        waitFor(() -> !Utils.songDetail.isEmpty());
        assertEquals("Paper Moon Drive", text(R.id.textalbumname));
    }
}
