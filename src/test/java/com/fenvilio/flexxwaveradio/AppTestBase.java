package com.fenvilio.flexxwaveradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvilio.flexxwaveradio.activities.HomeActivity;
import com.fenvilio.flexxwaveradio.utils.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubs.StationServer;

/** Starts the app as its launcher does, against stubs/' station, with a fresh shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    @Before
    public void freshState() throws Exception {
        StationServer.start();
        // The stream prepares one second after prepareAsync and plays for an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        Utils.mp = new MediaPlayer();
        Utils.isFirstTime = true;
        Utils.currentlikeByYou = "0";
        Utils.songDetail.clear();
        Utils.topTrackDetail.clear();
        Utils.nowPlayingArray.clear();
        Utils.currentPlayingArray.clear();
        // Glide's one instance would outlive the test's app, and its memory cache skips the fade-in.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Launches HomeActivity and waits until the stream plays and the feed's details and top tracks have come. */
    protected void start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idleFor(1000);
        waitFor(() -> !Utils.songDetail.isEmpty() && !Utils.topTrackDetail.isEmpty());
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, where AsyncHttpClient and Glide deliver, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idleFor(20);
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The view of the screen on top of HomeActivity's stack. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) HomeActivity.fragmentStack.lastElement().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens a screen (or, for the home screen, none) and lets its transaction run. */
    protected static void open(Runnable screen) {
        screen.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shows(View view, int drawable) {
        return view.getBackground().getConstantState().equals(view.getContext().getDrawable(drawable).getConstantState());
    }
}
