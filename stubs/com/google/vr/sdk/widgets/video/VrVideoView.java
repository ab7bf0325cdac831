// Stand-in for the VR SDK's video widget, whose renderer is not rebuilt here: a FrameLayout over
// android.media.MediaPlayer that plays the video flat and reports to its listener. Calls made
// before the player is prepared are kept and take effect once it is.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

public class VrVideoView extends FrameLayout {

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int TYPE_MONO = 1;
        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }

    private static final long FRAME_MILLIS = 16;

    private final MediaPlayer player = new MediaPlayer();
    private VrVideoEventListener listener = new VrVideoEventListener();
    private boolean prepared;
    private boolean playing = true;
    private long position;
    private float volume = 1.0f;

    /**
     * A 16 ms tick on the UI thread stands in for the SDK's onNewFrame, which the SDK calls per
     * rendered frame. The tick stops once the player is not prepared and playing.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying()) {
                listener.onNewFrame();
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onLoadError("player error " + what + ", " + extra);
                return true;
            }
        });
    }

    public void setEventListener(VrVideoEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called off the UI thread; playback starts on the UI thread once the player is prepared.
     */
    public void loadVideo(Uri uri, Options options) throws IOException {
        player.reset();
        player.setDataSource(getContext(), uri);
        player.prepare();
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                player.setVolume(volume, volume);
                player.seekTo((int) position);
                if (playing) {
                    playVideo();
                }
                listener.onLoadSuccess();
            }
        });
    }

    public void playVideo() {
        playing = true;
        if (prepared) {
            player.start();
            removeCallbacks(frame);
            post(frame);
        }
    }

    public void pauseVideo() {
        playing = false;
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(long positionMillis) {
        position = positionMillis;
        if (prepared) {
            player.seekTo((int) positionMillis);
        }
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : position;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (prepared) {
            player.setVolume(volume, volume);
        }
    }

    public void shutdown() {
        removeCallbacks(frame);
        prepared = false;
        player.release();
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    /**
     * Empty here; the SDK's view pauses its rendering.
     */
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }
}
