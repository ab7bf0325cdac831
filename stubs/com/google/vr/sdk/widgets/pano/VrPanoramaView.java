// Stand-in for the VR SDK's panorama widget, whose renderer is not rebuilt here: a FrameLayout
// that shows the loaded bitmap flat in an ImageView and reports to its listener.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VrPanoramaView extends FrameLayout {

    public static class Options {
        public static final int TYPE_MONO = 1;
        public int inputType = TYPE_MONO;
    }

    public static class DisplayMode {
        public static final int EMBEDDED = 1;
        public static final int FULLSCREEN_MONO = 2;
    }

    private final ImageView image;
    private VrPanoramaEventListener listener = new VrPanoramaEventListener();

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.listener = listener;
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        // A null bitmap only clears the view.
        image.setImageBitmap(bitmap);
        if (bitmap != null) {
            listener.onLoadSuccess();
        }
    }

    /**
     * Only forwards the mode to the listener here; the SDK's view also switches itself into that
     * mode.
     */
    public void setDisplayMode(int mode) {
        listener.onDisplayModeChanged(mode);
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    /**
     * Empty here; the SDK's view pauses its rendering.
     */
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public void shutdown() {
    }
}
