/*
 * The host's part of the README's start command: Robolectric stands in for the device. It brings
 * up StationServer, gives the player's shadow a media-info provider (the stream's address is never
 * called), launches HomeActivity, runs the main looper until the stream plays and the feed's
 * details have come, prints what the home screen shows and ends.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fenvilio.flexxwaveradio.R;
import com.fenvilio.flexxwaveradio.activities.HomeActivity;
import com.fenvilio.flexxwaveradio.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StationServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 500));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while ((!Utils.mp.isPlaying() || Utils.currentSongId == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Status: " + ((TextView) home.findViewById(R.id.songCurrentDurationLabel)).getText());
        System.out.println("Title:  " + ((TextView) home.findViewById(R.id.textalbumname)).getText());
        System.out.println("Artist: " + ((TextView) home.findViewById(R.id.textartist)).getText());
    }
}
