// Stand-in for the VR SDK video player's codec video renderer, under the name VideoRenderer
// extends; the renderer is not rebuilt here, so nothing is decoded or drawn. It keeps only the
// members VideoRenderer calls and overrides.
package com.google.vr.sdk.widgets.video.deps;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

public class gx {

    public gx(Context context, bL selector, long joiningTimeout, Y<ab> manager,
            boolean playClearSamplesWithoutKeys, Handler handler, gz listener, int maxDroppedFrames) {
    }

    protected void onInputFormatChanged(k format) throws e_2 {
    }

    protected void onStreamChanged(k[] formats, long offsetUs) {
    }

    protected void renderOutputBuffer(MediaCodec codec, int index, long presentationTimeUs) {
    }

    protected void renderOutputBufferV21(MediaCodec codec, int index, long presentationTimeUs, long releaseTimeNs) {
    }
}
