/*
 * Drives SimpleVrVideoActivity through Robolectric with the VrVideoView stub over
 * ShadowMediaPlayer. Each test registers a 10-second video. Loading runs on a paused AsyncTask
 * executor drained by settle(). play(ms) advances the main looper clock, which moves the shadow
 * player's position and fires the stub's 16 ms frame ticks that update the seek bar. The tests
 * cover play, pause, mute, seeking, rewind at the end, state across recreation, and the error
 * toast.
 */
package com.solvoza.vr;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.vr.sdk.widgets.video.VrVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleVrVideoActivityTest {
    /**
     * No file is needed at this path; the shadow player only has to find media info registered for
     * this URI.
     */
    private static final Uri VIDEO = Uri.parse("file:///sdcard/video.mp4");

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void playerKnowsTheVideo() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // MediaInfo(10000, 0) gives a 10000 ms duration and no preparation delay. URIs without
        // registered info fail to load, which the error test relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), VIDEO),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    private void settle() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * idleFor moves the paused looper's clock forward and runs every post that falls due. play(0)
     * only flushes what is due now.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ActivityController<SimpleVrVideoActivity> view(Uri uri) {
        // The extras carry the stub's Options constants under the keys inputFormat and inputType.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                .putExtra("inputFormat", VrVideoView.Options.FORMAT_DEFAULT)
                .putExtra("inputType", VrVideoView.Options.TYPE_MONO);
        ActivityController<SimpleVrVideoActivity> controller =
                Robolectric.buildActivity(SimpleVrVideoActivity.class, intent).setup();
        settle();
        return controller;
    }

    private static SeekBar seekBar(SimpleVrVideoActivity activity) {
        return (SeekBar) activity.findViewById(Ids.seek_bar);
    }

    /**
     * Compares icons by the resource id the drawable was created from, as recorded by its shadow.
     */
    private static int icon(SimpleVrVideoActivity activity) {
        return shadowOf(((ImageButton) activity.findViewById(Ids.volume_toggle)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoLoadsPlaysPausesMutesSeeksAndRewinds() {
        SimpleVrVideoActivity activity = view(VIDEO).get();
        SeekBar seekBar = seekBar(activity);
        assertEquals(View.GONE, activity.findViewById(Ids.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(Ids.player).getVisibility());
        // The seek bar's maximum must equal the registered 10000 ms duration.
        assertEquals(10000, seekBar.getMax());

        play(1000);
        // A 20 ms tolerance covers the 16 ms gap between frame ticks that update the progress.
        assertEquals(1000, seekBar.getProgress(), 20);

        // A click reaches the activity through the stub's onClick and pauses. One second later the
        // position is still 1000; the second click resumes, and 1000 ms more gives 2000.
        activity.videoView.performClick();
        play(1000);
        assertEquals(1000, activity.videoView.getCurrentPosition(), 20);
        activity.videoView.performClick();
        play(1000);
        assertEquals(2000, activity.videoView.getCurrentPosition(), 20);

        activity.findViewById(Ids.volume_toggle).performClick();
        assertEquals(Drawables.volume_off, icon(activity));
        activity.findViewById(Ids.volume_toggle).performClick();
        assertEquals(Drawables.volume_on, icon(activity));

        // A change with fromUser true must seek the video exactly to 7000. The setProgress below
        // reports fromUser false, so the video stays near 7000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 7000, true);
        play(0);
        assertEquals(7000, activity.videoView.getCurrentPosition());
        seekBar.setProgress(1000);
        play(0);
        assertEquals("a seek from the code does not seek the video", 7000, activity.videoView.getCurrentPosition(), 20);

        // From 7000, the 10000 ms end is reached 3000 ms into this 4000 ms span, and completion
        // rewinds the video to 0.
        play(4000);
        assertEquals(0, activity.videoView.getCurrentPosition());
    }

    @Test
    public void positionPauseAndMuteSurviveRecreation() {
        // At 3000 ms the video is paused and muted before recreation. After recreation and another
        // second, the position and seek bar must still read 3000 and the icon must stay muted.
        ActivityController<SimpleVrVideoActivity> controller = view(VIDEO);
        play(3000);
        controller.get().videoView.performClick();
        controller.get().findViewById(Ids.volume_toggle).performClick();

        controller.recreate();
        settle();
        SimpleVrVideoActivity activity = controller.get();
        play(1000);
        assertEquals(3000, activity.videoView.getCurrentPosition(), 20);
        assertEquals(3000, seekBar(activity).getProgress(), 20);
        assertEquals(Drawables.volume_off, icon(activity));
    }

    @Test
    public void missingOrUnreadableVideoShowsTheErrorToast() {
        // A null URI and an unregistered URI must both give this toast. ShadowToast.reset clears
        // the first toast so the second assertion sees only the new one.
        view(null);
        assertEquals("Error opening file. ", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        view(Uri.parse("file:///sdcard/unknown.mp4"));
        assertEquals("Error opening file. ", ShadowToast.getTextOfLatestToast());
    }
}
