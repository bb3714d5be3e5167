/*
 * Plays rows of the song list through the shared static MainActivity.mediaPlayer and checks
 * seeding, each row's playing look and audio focus. The media info provider reads the field
 * duration whenever a source is set. A test can therefore shorten a sound before tapping so that
 * it ends inside one idle.
 */
package sollaTix;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import sollaTix.adapter.ExpandableRecyclerView;
import sollaTix.sqLite.SongHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    /**
     * 60 s outlasts every 100 ms idle, so sounds keep playing unless a test lowers this.
     */
    int duration = 60000;
    ActivityController<MainActivity> controller;
    RecyclerView list;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // The second argument is the preparation delay; 0 makes prepare complete at once.
                return new ShadowMediaPlayer.MediaInfo(duration, 0);
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void tapPlay(int position) {
        row(position).findViewById(R.id.btn_play).performClick();
        idle();
    }

    AudioManager audioManager() {
        return (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
    }

    void assertFocusIsGivenBack() {
        // Same object, not just any abandoned request: the focus request made for playback is the
        // one given back.
        assertSame(shadowOf(audioManager()).getLastAudioFocusRequest().audioFocusRequest,
                shadowOf(audioManager()).getLastAbandonedAudioFocusRequest());
    }

    boolean showsPlaying(int position) {
        // Playing means both the equalizer is visible and the more image is gone; either alone
        // does not count.
        return row(position).findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE
                && row(position).findViewById(R.id.moreImg).getVisibility() == View.GONE;
    }

    @Test
    public void firstStartSeedsOnceAndListsShowNames() {
        // A second launch runs the seeding check again and must leave 71 rows, not 142.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(71, new SongHelper(controller.get()).getAllSongs().size());
        assertEquals(71, list.getAdapter().getItemCount());
        assertEquals("Bansuri", ((TextView) row(0).findViewById(R.id.header_title)).getText().toString());
        assertEquals("Beat Tamil", ((TextView) row(1).findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void playStopAndSwitchRows() {
        tapPlay(0);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("bansuri.mp3", ExpandableRecyclerView.ringtone);
        assertTrue(showsPlaying(0));
        // Playback holds focus, so nothing has been abandoned yet.
        assertNull(shadowOf(audioManager()).getLastAbandonedAudioFocusRequest());

        tapPlay(1);
        // Tapping another row switches the file and returns the first row to its idle look.
        assertEquals("beattamil.mp3", ExpandableRecyclerView.ringtone);
        assertTrue(showsPlaying(1));
        assertFalse(showsPlaying(0));

        // Tapping the playing row again stops playback and gives focus back.
        tapPlay(1);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertFalse(showsPlaying(1));
        assertFocusIsGivenBack();

        tapPlay(2);
        // Pausing the activity stops whatever is playing.
        controller.pause();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void theEndOfTheSoundReturnsTheRowToIdle() {
        // Set before the tap, because the duration is read when the source is set; 50 ms ends
        // within the tap's 100 ms idle, and the further idle runs the completion work.
        duration = 50;
        tapPlay(3);
        idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertFalse(showsPlaying(3));
        assertFocusIsGivenBack();
    }
}
