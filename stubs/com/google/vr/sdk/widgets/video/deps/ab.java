// Stand-in for the VR SDK video player's media crypto type, as VideoRenderer names it.
package com.google.vr.sdk.widgets.video.deps;

public class ab {
}
