// Stand-in for the VR SDK video player's renderer event listener type, as VideoRenderer names it.
package com.google.vr.sdk.widgets.video.deps;

public interface gz {
}
