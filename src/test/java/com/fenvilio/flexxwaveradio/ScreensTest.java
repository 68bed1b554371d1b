/*
 * Walks the navigation between screens: which control opens which screen, what each shows from
 * StationServer's feed, and where each back control returns. assertOnTop reads
 * HomeActivity.fragmentStack, so each check also confirms that the stack kept in step with the
 * container. artistScreen turns the intent a tap started into a running ArtistDetailActivity,
 * because Robolectric only records started activities.
 */
package com.fenvilio.flexxwaveradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fenvilio.flexxwaveradio.activities.ArtistDetailActivity;
import com.fenvilio.flexxwaveradio.activities.HomeActivity;
import com.fenvilio.flexxwaveradio.fragment.HomeFragment;
import com.fenvilio.flexxwaveradio.fragment.SongDetailFragment;
import com.fenvilio.flexxwaveradio.fragment.TopTrackFragment;
import com.fenvilio.flexxwaveradio.fragment.TwitterFragment;
import com.fenvilio.flexxwaveradio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertOnTop(Class<?> screen) {
        // Checks both the stack's top and its visibility, so a screen pushed but hidden, or hidden
        // but left on top, fails.
        assertSame(screen, HomeActivity.fragmentStack.lastElement().getClass());
        assertTrue(HomeActivity.fragmentStack.lastElement().isVisible());
    }

    /** The views of the artist screen that the last tap started, checked against its flag. */
    private View artistScreen(String flag) {
        // The intent is removed from the recorded starts as it is read, so a later call reads the
        // next start.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(flag, started.getStringExtra("flag"));
        // Built with the captured intent, so its onCreate sees the same flag extra and the Utils
        // fields the tap set.
        ArtistDetailActivity artist = Robolectric.buildActivity(ArtistDetailActivity.class, started).setup().get();
        assertEquals(flag.equals("true") ? View.VISIBLE : View.GONE, artist.findViewById(R.id.ivSongCover).getVisibility());
        return artist.getWindow().getDecorView();
    }

    @Test
    public void recentSongsOpenFromCoverAndLogoAndListTheFeed() {
        start();
        // Each opener must push the recent-songs screen, and imgLogo there must pop back to home
        // before the next opener is tried.
        for (int opener : new int[]{R.id.imgLogo, R.id.kk}) {
            tap(opener);
            assertOnTop(SongDetailFragment.class);
            assertEquals("Now Playing: Paper Moon Drive", text(R.id.txtNowPlaying));
            tap(R.id.imgLogo);
            assertOnTop(HomeFragment.class);
        }

        tap(R.id.kk);
        RecyclerView songs = view(R.id.recyclerViewSongs);
        assertEquals(2, songs.getChildCount());
        assertEquals("Harbour Lights", text(songs.getChildAt(1), R.id.tvSongName));
        assertEquals("The Lanterns", text(songs.getChildAt(1), R.id.tvArtistName));
        // Tapping the second row selects song 101 and opens the artist screen with flag "true", so
        // the cover shows.
        songs.getChildAt(1).performClick();
        View artist = artistScreen("true");
        assertEquals("The Lanterns", text(artist, R.id.tvArtistName));
        assertEquals("@thelanterns", text(artist, R.id.tvTwitterId));
        assertEquals("thelanterns", text(artist, R.id.tvSoundCloudId));
        assertEquals("101", Utils.currentSongId);
        assertEquals("http://radio-backend.example/img/song1.png", Utils.currentSong);
    }

    @Test
    public void topTracksOpenFromTheMenuRankedWithRoundCovers() {
        start();
        // The menu click goes through onOptionsItemSelected; idling lets the fragment transaction
        // commit.
        shadowOf(home).clickMenuItem(R.id.topTracks);
        shadowOf(home.getMainLooper()).idle();
        assertOnTop(TopTrackFragment.class);
        RecyclerView tracks = view(R.id.recyclerViewTopTrack);
        assertEquals(2, tracks.getChildCount());
        // Rank, title and like count per row; the song with two likes is listed first.
        String[][] rows = {{"1", "Static Bloom", "2"}, {"2", "Harbour Lights", "1"}};
        for (int i = 0; i < rows.length; i++) {
            View row = tracks.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.tvNumber));
            assertEquals(rows[i][1], text(row, R.id.tvSongName));
            assertEquals(rows[i][2], text(row, R.id.tvLike));
        }

        // The 80x60 cover becomes a 60x60 circle: transparent in the corners, the cover's colour inside.
        ImageView cover = tracks.getChildAt(0).findViewById(R.id.ivSongImage);
        waitFor(() -> cover.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = ((TransitionDrawable) cover.getDrawable()).getDrawable(1).getCurrent();
        Bitmap circle = ((GlideBitmapDrawable) loaded).getBitmap();
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
        // (2, 2) lies about 39.6 pixels from the centre (30, 30), outside the radius of 30, so it
        // stays transparent.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertEquals(255, Color.alpha(circle.getPixel(30, 30)));

        // A marker value that the top-track tap below must leave in place.
        Utils.currentSong = "earlier selection";
        tracks.getChildAt(0).performClick();
        View artist = artistScreen("false");
        assertEquals("Copper Field", text(artist, R.id.tvArtistName));
        assertEquals("2", text(artist, R.id.tvLikes));
        assertEquals("earlier selection", Utils.currentSong);

        // ivCurrentSong is the top-track screen's back control, and it pops only that screen.
        tap(R.id.ivCurrentSong);
        assertOnTop(HomeFragment.class);
    }

    @Test
    public void tweetScreenOpensFromHomeAndTopTracksAndGoesBack() {
        start();
        tap(R.id.btntwtr);
        assertOnTop(TwitterFragment.class);
        // The tweet text joins the station's handle, the artist's Twitter id, the artist and the
        // title.
        assertEquals("Paper Moon Drive", text(R.id.tvCurrentSongName));
        assertEquals("#NowPlaying @sampleradio - @miravale -Mira Vale - Paper Moon Drive",
                text(R.id.tvData));
        tap(R.id.ivCurrentSong);
        assertOnTop(HomeFragment.class);

        open(home::setTopTrackFragment);
        tap(R.id.btntwtr);
        assertOnTop(TwitterFragment.class);
        tap(R.id.ivCurrentSong);
        // Opened from the top-track screen, the back control returns there rather than to home.
        assertOnTop(TopTrackFragment.class);
    }

    @Test
    public void microphoneButtonsOpenTheArtistScreen() {
        start();
        for (Runnable screen : new Runnable[]{() -> { }, home::setTopTrackFragment, home::setTwitterFragment}) {
            open(screen);
            // On each screen the microphone opens the artist of the song on air, with its cover
            // shown.
            tap(R.id.btnmicro);
            View artist = artistScreen("true");
            assertEquals("Mira Vale", text(artist, R.id.tvArtistName));
        }
    }

    @Test
    public void homeAndTopTracksShareThroughAChooser() {
        start();
        for (Runnable screen : new Runnable[]{() -> { }, home::setTopTrackFragment}) {
            open(screen);
            // On these screens btnvolume shares: the started intent is a chooser wrapping an
            // ACTION_SEND text.
            tap(R.id.btnvolume);
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("#NowPlaying @"));
        }
    }

    @Test
    public void tweetSendOpensTheTwitterAppElseTheWebIntent() {
        start();
        open(home::setTwitterFragment);
        // With no share target installed, send falls back to a web intent that carries the text in
        // its query.
        tap(R.id.btnSend);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://twitter.com/intent/tweet?text=https%3A%2F%2F"));

        // As on a device, share targets declare the type they take; the Twitter app is not the first.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        for (ComponentName app : new ComponentName[]{mail, twitter}) {
            shadowOf(home.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType("text/plain");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            shadowOf(home.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        // With both targets installed, send and share on the tweet screen address the Twitter
        // app's component directly, although another target is listed first.
        for (int button : new int[]{R.id.btnSend, R.id.btnvolume}) {
            tap(button);
            Intent sent = shadowOf(home).getNextStartedActivity();
            assertEquals(twitter, sent.getComponent());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.fenvilio.flexxwaveradio&hl=en"));
        }
    }

    @Test
    public void screensComeBackWhenTheSystemRecreatesThem() {
        start();
        open(home::setSongDetailFragment);
        open(home::setTopTrackFragment);
        open(home::setTwitterFragment);
        // recreate saves and restores the fragments; HomeActivity.onCreate has to rebuild the
        // stack by tag for the checks below to pass.
        home = controller.recreate().get();
        shadowOf(home.getMainLooper()).idle();
        assertOnTop(TwitterFragment.class);
        assertEquals("Paper Moon Drive", text(R.id.tvCurrentSongName));
        // The restored screen still works: the like request goes out and the heart fills.
        tap(R.id.btnlike);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(view(R.id.btnlike), R.drawable.likefill));

        // Backing out one screen at a time visits them in reverse opening order and ends with home
        // alone on the stack.
        tap(R.id.ivCurrentSong);
        assertOnTop(TopTrackFragment.class);
        tap(R.id.btnmicro);
        artistScreen("true");
        tap(R.id.ivCurrentSong);
        assertOnTop(SongDetailFragment.class);
        tap(R.id.imgLogo);
        assertOnTop(HomeFragment.class);
        assertEquals(1, HomeActivity.fragmentStack.size());
        // A screen opened after that is pushed onto the rebuilt stack as usual.
        tap(R.id.btntwtr);
        assertOnTop(TwitterFragment.class);
    }
}
