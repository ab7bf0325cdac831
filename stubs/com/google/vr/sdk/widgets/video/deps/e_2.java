// Stand-in for the VR SDK video player's playback exception, as VideoRenderer names it.
package com.google.vr.sdk.widgets.video.deps;

public class e_2 extends Exception {
}
