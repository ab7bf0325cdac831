/*
 * Drives SimpleVrPanoramaActivity through Robolectric with the VrPanoramaView stub, which shows
 * the loaded bitmap in a plain ImageView so the test can read its pixels. ACTION_VIEW intents load
 * the image at their file URI, a later intent loads the next image, a bad URI raises an error
 * toast, other actions load nothing, and embedded display mode finishes the activity. AsyncTask
 * work goes to a paused executor, so loading only happens inside settle(). Native graphics mode
 * makes decoded bitmaps hold real pixel values.
 */
package com.solvoza.vr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleVrPanoramaActivityTest {
    /**
     * getAbsoluteFile resolves these relative paths against the JVM working directory, so the
     * tests must run from the module folder for the files to be found.
     */
    private static final Uri GREEN = Uri.fromFile(new File("src/main/res/drawable/volume_on.png").getAbsoluteFile());
    private static final Uri RED = Uri.fromFile(new File("src/main/res/drawable/volume_off.png").getAbsoluteFile());

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void runTasksOnRequest() {
        // Runs before each test so every AsyncTask the activity starts waits on this executor
        // instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Background tasks run first, because their results reach the activity through the main
     * looper, which is idled second; the other order would leave the load unfinished.
     */
    private void settle() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start and resume with an ACTION_VIEW intent, then settle() lets the
     * load finish.
     */
    private ActivityController<SimpleVrPanoramaActivity> view(Uri uri) {
        ActivityController<SimpleVrPanoramaActivity> controller = Robolectric.buildActivity(
                SimpleVrPanoramaActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        settle();
        return controller;
    }

    /**
     * Relies on the stub's layout, where the first child is the ImageView. Reads pixel (1,1); the
     * casts throw if nothing has been shown yet.
     */
    private static int shownColor(SimpleVrPanoramaActivity activity) {
        ViewGroup pano = (ViewGroup) activity.findViewById(Ids.pano_view);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pano.getChildAt(0)).getDrawable()).getBitmap();
        return shown.getPixel(1, 1);
    }

    @Test
    public void viewIntentLoadsTheImageAndANewIntentTheNextOne() {
        ActivityController<SimpleVrPanoramaActivity> controller = view(GREEN);
        SimpleVrPanoramaActivity activity = controller.get();
        assertTrue(activity.loaded);
        // Masking drops the alpha byte, so an opaque pixel 0xFF2E7D32 compares as 0x2E7D32.
        assertEquals(0x2E7D32, shownColor(activity) & 0xFFFFFF);

        // newIntent reaches the same activity instance, so the second image must replace the first
        // in the same view.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, RED));
        settle();
        assertEquals(0xC62828, shownColor(activity) & 0xFFFFFF);
    }

    @Test
    public void failingUrlShowsTheErrorToast() {
        ActivityController<SimpleVrPanoramaActivity> controller = view(GREEN);
        // The file does not exist, so the load fails; loaded must turn false and the toast must
        // carry the error prefix.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///no/such/pano.png")));
        settle();
        SimpleVrPanoramaActivity activity = controller.get();

        assertFalse(activity.loaded);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error loading pano: "));
    }

    @Test
    public void otherActionsLoadNothing() {
        SimpleVrPanoramaActivity activity = Robolectric.buildActivity(
                SimpleVrPanoramaActivity.class, new Intent(Intent.ACTION_MAIN, GREEN)).setup().get();
        settle();

        // ACTION_MAIN carries the same image URI, yet nothing may load and no toast may appear.
        assertFalse(activity.loaded);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void embeddedDisplayModeClosesTheViewer() {
        SimpleVrPanoramaActivity activity = view(GREEN).get();
        ((VrPanoramaView) activity.findViewById(Ids.pano_view)).setDisplayMode(VrPanoramaView.DisplayMode.EMBEDDED);

        // The stub's setDisplayMode only forwards the mode to the activity's listener, so
        // finishing here comes from the activity's handling of EMBEDDED.
        assertTrue(activity.isFinishing());
    }
}
