/*
 * Drives the app without a device. It builds a launch intent from system properties, then
 * repeatedly creates the activity named by the current intent, runs background AsyncTasks and the
 * main looper until both are idle, and takes the next activity the app started as the new intent.
 * The chain stops when nothing with a component is started, and the last activity's decor view is
 * drawn to a PNG. The AsyncTask executor is replaced with a paused one, so tasks run only inside
 * settle().
 */
package com.solvoza.shoutrboxxapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: does the host's part under Robolectric. It starts StartActivity as the
 * launcher icon does, or the activity given as -Dactivity= with -Daction=, -Ddata= and
 * -Dextra.NAME=; for a video, -Dduration= ms tells the media player the video's length. It follows
 * each activity that the app opens, prints the app's log and saves the last screen as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
    /**
     * Holds AsyncTask work queued by activities until settle() runs it on the test thread.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Test
    public void start() throws Exception
    {
        // Sends every log line to standard output, so the app's log is printed while it runs.
        ShadowLog.stream = System.out;
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context context = RuntimeEnvironment.getApplication();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, StartActivity.class.getName());
        String activity = System.getProperty("activity");
        if (activity != null)
        {
            // With -Dactivity the launcher intent is replaced entirely; without -Daction the
            // intent's action is null.
            intent = new Intent(System.getProperty("action")).setClassName(context, activity);
            String data = System.getProperty("data");
            if (data != null)
            {
                intent.setData(Uri.parse(data));
                String duration = System.getProperty("duration");
                if (duration != null)
                {
                    // Registers the length for this data source, so the shadow media player
                    // reports the given duration when the video is prepared.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, intent.getData()),
                            new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0));
                }
            }
            // Every property named extra.NAME becomes a string extra NAME. For example,
            // -Dextra.do_staging=true adds do_staging as the string "true", not as a boolean.
            for (Map.Entry<Object, Object> property : System.getProperties().entrySet())
            {
                String name = property.getKey().toString();
                if (name.startsWith("extra."))
                {
                    intent.putExtra(name.substring("extra.".length()), property.getValue().toString());
                }
            }
        }

        Activity shown = null;
        // A null intent ends the loop, and so does an intent with no component, such as an
        // implicit one.
        while (intent != null && intent.getComponent() != null)
        {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // Only one started activity is taken per step; any others stay queued for later steps.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        save(shown);
    }

    private void settle()
    {
        // Running tasks may post to the main looper, and idling the looper may queue more tasks,
        // so both repeat until no task is left.
        do
        {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (background.hasQueuedTasks());
    }

    private void save(Activity activity) throws Exception
    {
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        OutputStream out = new FileOutputStream("target/screen.png");
        try
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        finally
        {
            out.close();
        }
        System.out.println("Screen of " + activity.getClass().getName() + " saved as target/screen.png");
    }
}
