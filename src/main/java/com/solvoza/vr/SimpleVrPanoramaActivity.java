/*
 * Full-screen mono panorama viewer. onCreate locks the orientation to the current screen rotation,
 * sets up the VrPanoramaView with its buttons hidden, and hands the launching intent to
 * loadFromIntent; onNewIntent does the same for later intents. For ACTION_VIEW intents, a
 * PanoLoadTask downloads and decodes the image off the main thread, then loads the bitmap into the
 * view. PanoListener records the outcome in loaded, shows a toast on errors and finishes the
 * activity on a switch to embedded mode. Only one load task is kept: a new load cancels the old
 * one, and onDestroy cancels it too.
 */
package com.solvoza.vr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleVrPanoramaActivity extends Activity{
    private static final String TAG = SimpleVrPanoramaActivity.class.getSimpleName();

    private VrPanoramaView panoView;
    private VrPanoramaView.Options options = new VrPanoramaView.Options();
    private Uri panoUri;
    /**
     * Set by PanoListener: true after the view reports success, false after any load error,
     * including a failed download.
     */
    public boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int rot;
        // Locks the orientation to the way the screen is turned now, so turning the device does
        // not recreate the activity. For example, ROTATION_270 locks reverse landscape and sets
        // rot to 90.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rot = -90;
                break;
            case Surface.ROTATION_180:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                rot = 180;
                break;
            case Surface.ROTATION_270:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                rot = 90;
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rot = 0;
        }

        Log.d(TAG, "rot is "+rot);

        setContentView(Layouts.pano_layout);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        panoView = (VrPanoramaView) findViewById(Ids.pano_view);
        panoView.setEventListener(new PanoListener());
        panoView.setInfoButtonEnabled(false);
        panoView.setDisplayMode(VrPanoramaView.DisplayMode.FULLSCREEN_MONO);
        panoView.setFullscreenButtonEnabled(false);
        panoView.setStereoModeButtonEnabled(false);

        loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        panoView.shutdown();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a pending download
        // cannot reach the view after shutdown.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, hashCode() + ".onNewIntent()");
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    protected void onPause() {
        panoView.pauseRendering();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume the 3D rendering.
        panoView.resumeRendering();
    }

    private void loadFromIntent(Intent intent) {
        // Intents with any other action are ignored, and the panorama already shown stays.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW Intent received");

            panoUri = intent.getData();
            options.inputType = intent.getIntExtra("inputType", VrPanoramaView.Options.TYPE_MONO);
            Log.i(TAG, "Options.inputType = " + options.inputType);

            Log.d(TAG, "about to load "+panoUri.toString());

            // Cancelling the earlier task stops a slow older download from replacing the newer
            // image.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new PanoLoadTask();
            loadTask.execute(
                    Pair.create(
                            panoUri,
                            options));
        }
    }
    private class PanoListener extends VrPanoramaEventListener {
        @Override
        public void onLoadSuccess() {
            loaded = true;
        }

        @Override
        public void onLoadError(String errorMessage) {
            loaded = false;
            Toast.makeText(
                    SimpleVrPanoramaActivity.this, "Error loading pano: " + errorMessage, Toast.LENGTH_LONG)
                    .show();
            Log.e(TAG, "Error loading pano: " + errorMessage);
        }

        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            // This activity shows only fullscreen, so a switch to EMBEDDED closes it.
            if(newDisplayMode == VrPanoramaView.DisplayMode.EMBEDDED) {
                finish();
            }
        }
    }

    class PanoLoadTask extends AsyncTask<Pair<Uri, VrPanoramaView.Options>, Void, Boolean> {

        /**
         * Captured in doInBackground and reused in onPostExecute, so each task keeps the options
         * it was given.
         */
        private VrPanoramaView.Options options;
        private Bitmap bitmap;

        @Override
        protected Boolean doInBackground(Pair<Uri, VrPanoramaView.Options>... fileInformation) {
            // Attempt to load the image from the uri

            Uri fileUri = fileInformation[0].first;
            options = fileInformation[0].second;

            InputStream inputStream = null;
            try  {
                // The URI goes through java.net.URL, so it needs a scheme that URL handles, such
                // as http, https or file. A content URI throws MalformedURLException and ends in
                // the catch.
                URL url = new URL(fileUri.toString());
                inputStream = url.openStream();
                // decodeStream returns null when the data is not a decodable image, which counts
                // as failure below.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                Log.e(TAG, "Error loading " + fileUri.toString() + " - " + e.getMessage());

                e.printStackTrace();
            }

            // Closing sits outside the first try, so it runs after both success and failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                Log.e(TAG, "Could not close input stream: " + e);
            }

            // Success depends only on whether a bitmap was decoded; a caught exception leaves it
            // null.
            return bitmap != null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                // A new PanoListener reports the failure, so loaded turns false and the same toast
                // appears as for errors from the view.
                new PanoListener().onLoadError("no image could be opened or decoded");
                return;
            }
            Log.d(TAG,"loaded pano from net");
            // Runs on the main thread, where the view may be touched.
            panoView.loadImageFromBitmap(bitmap, options);
            Log.d(TAG,"loaded pano into widget");
        }
    }
    private PanoLoadTask loadTask;
}
