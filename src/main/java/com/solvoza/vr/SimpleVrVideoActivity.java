/*
 * Full-screen landscape player for VR video with a seek bar, a mute toggle and tap-to-pause.
 * onCreate binds the views and listeners, restores the last streamed URI from saved state, and
 * passes the intent to loadFromIntent. That method reads the URI and format options and starts a
 * VideoLoadTask, which calls loadVideo off the main thread, then hides the progress bar and shows
 * the player. VideoListener moves the seek bar on each frame, sets its maximum once the video
 * loads and rewinds on completion. Position, duration, pause and mute flags survive recreation
 * through the saved-state callbacks.
 */
package com.solvoza.vr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

public class SimpleVrVideoActivity extends Activity {

    private static final String TAG = SimpleVrVideoActivity.class.getSimpleName();

    protected VrVideoView videoView;

    /**
     * Set to the URI each load task streams, and kept across recreation under videoDownloadedFile.
     */
    private Uri downloadedUri;
    private Uri videoUri;

    /**
     * One shared options object: loadFromIntent overwrites its fields, and the same instance goes
     * to every task.
     */
    private VrVideoView.Options options = new VrVideoView.Options();
    /*
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(Layouts.video_layout);

        // Bind input and output objects for the view.
        seekBar = (SeekBar) findViewById(Ids.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        player = (FrameLayout) findViewById(Ids.player);

        videoView = (VrVideoView) findViewById(Ids.video_view);
        videoView.setEventListener(new VideoListener());
        videoView.setStereoModeButtonEnabled(false);
        videoView.setInfoButtonEnabled(false);
        videoView.setFullscreenButtonEnabled(false);

        volumeToggle = (ImageButton) findViewById(Ids.volume_toggle);
        volumeToggle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMuted(!muted);
                    }
                });

        progressBar = (ProgressBar) findViewById(Ids.progressBar);

        // On a fresh start savedInstanceState is null, or the key may be absent; Uri.parse(null)
        // also throws. Both cases land in the caught NullPointerException and leave downloadedUri
        // null.
        try {
            downloadedUri = Uri.parse(savedInstanceState.getString("videoDownloadedFile"));
        } catch (NullPointerException ex) {

        }

        loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        videoView.shutdown();
        try {
            // The catch covers a loadTask that was never assigned.
            loadTask.cancel(true);
        } catch (NullPointerException nex) {

        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, hashCode() + ".onNewIntent()");
        setIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");
        videoView.pauseRendering();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so the saved values are applied on top of the load started
        // there.
        long time = savedInstanceState.getLong("progressTime");
        videoView.seekTo(time);
        // The duration is cast to int, which holds milliseconds up to about 24.8 days.
        // onLoadSuccess sets the maximum again once the video is loaded.
        seekBar.setMax((int) savedInstanceState.getLong("videoDuration"));
        seekBar.setProgress((int) time);
        paused = savedInstanceState.getBoolean("isPaused");
        if(paused)
            videoView.pauseVideo();
        // setMuted also swaps the toggle icon, so a restored mute state shows correctly.
        setMuted(savedInstanceState.getBoolean("isMuted"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        videoView.resumeRendering();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        //save playback

        savedInstanceState.putLong("progressTime", videoView.getCurrentPosition());
        savedInstanceState.putLong("videoDuration", videoView.getDuration());
        savedInstanceState.putBoolean("isPaused", paused);
        savedInstanceState.putBoolean("isMuted", muted);

        // downloadedUri stays null until a task has run; the catch absorbs that case.
        try {
            savedInstanceState.putString("videoDownloadedFile", downloadedUri.toString());
        } catch (NullPointerException ex) {

        }

        super.onSaveInstanceState(savedInstanceState);
    }

    private boolean muted;
    private ImageButton volumeToggle;
    /**
     * Load status: 0 before any outcome, 1 after onLoadSuccess, and 2 after a load error from the
     * view or an exception in the task.
     */
    private int state;
    private VideoLoadTask loadTask;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private FrameLayout player;

    private boolean paused = false;

    /**
     * Called on a tap on the video. With paused false it calls pauseVideo and paused becomes true;
     * the next tap calls playVideo and sets it back.
     */
    private void togglePlayback() {
        if (paused) {
            videoView.playVideo();
        } else {
            videoView.pauseVideo();
        }
        paused = !paused;
    }

    /**
     * Updates the field, the icon and the volume together; volume 0.0 silences the video and 1.0
     * is full level.
     */
    private void setMuted(boolean muted) {
        this.muted = muted;
        volumeToggle.setImageResource(muted ? Drawables.volume_off : Drawables.volume_on);
        videoView.setVolume(muted ? 0.0f : 1.0f);
    }

    /**
     * Listen to the important events from widget.
     */
    private class VideoListener extends VrVideoEventListener {
        /**
         * Called when the video has been loaded.
         */
        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "Sucessfully loaded video " + videoView.getDuration());
            state = 1;

            // The maximum is in milliseconds, the same unit onNewFrame uses for progress.
            seekBar.setMax((int) videoView.getDuration());
        }

        /**
         * Called when loading the video failed.
         */
        @Override
        public void onLoadError(String errorMessage) {
            state = 2;
            Toast.makeText(
                    SimpleVrVideoActivity.this, "Error loading video: " + errorMessage, Toast.LENGTH_LONG)
                    .show();
            Log.e(TAG, "Error loading video: " + errorMessage);
        }

        @Override
        public void onClick() {
            togglePlayback();
        }

        /**
         * Update the UI every frame.
         */
        @Override
        public void onNewFrame() {
            // SeekListener ignores changes not made by the user, so this per-frame update never
            // seeks back into the video.
            seekBar.setProgress((int) videoView.getCurrentPosition());
        }

        /**
         * When the video completes, rewind it to the start.
         */
        @Override
        public void onCompletion() {
            // Rewinds only; whether playback goes on depends on the widget.
            videoView.seekTo(0);
        }
    }

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek; progress and maximum are both milliseconds.
            if (fromUser) { videoView.seekTo(progress); }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    }

    class VideoLoadTask extends AsyncTask<Pair<Uri, VrVideoView.Options>, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Pair<Uri, VrVideoView.Options>... fileInformation) {
            // Attempt to load the video.
            try {
                // Runs on a background thread; downloadedUri is updated here before loadVideo is
                // called.
                downloadedUri = fileInformation[0].first;
                Log.d(TAG, "streaming " + downloadedUri);

                videoView.loadVideo(downloadedUri, fileInformation[0].second);
            } catch (Exception e) {
                state = 2;

                // A toast must be shown on the UI thread, so it is posted through the view.
                SimpleVrVideoActivity.this.videoView.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(SimpleVrVideoActivity.this, "Error opening file. ", Toast.LENGTH_LONG)
                                .show();
                    }

                });

                Log.e(TAG, "Could not open video: " + e);
            }

            // Returns true even after a failure, so onPostExecute always swaps the progress bar
            // for the player.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean x) {
            super.onPostExecute(x);

            progressBar.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
        }
    }

    private void loadFromIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW Intent received");

            videoUri = intent.getData();

            // A null URI still goes to the task; here it is only logged.
            if (videoUri == null) {
                Log.w(TAG, "No data uri specified. Use \"-d /path/filename\".");
            } else {
                Log.i(TAG, "Using file " + videoUri.toString());
            }
            // Missing extras fall back to FORMAT_DEFAULT and TYPE_MONO.
            options.inputFormat = intent.getIntExtra("inputFormat", VrVideoView.Options.FORMAT_DEFAULT);
            options.inputType = intent.getIntExtra("inputType", VrVideoView.Options.TYPE_MONO);
        } else {
            Log.i(TAG, "Intent is not ACTION_VIEW. Using the default video.");
            // Intents that are not ACTION_VIEW pass a null URI, and the options keep their earlier
            // values.
            videoUri = null;
        }

        // Cancelling the earlier task keeps only one load running for this activity.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new VideoLoadTask();
        loadTask.execute(Pair.create(videoUri, options));
    }
}
