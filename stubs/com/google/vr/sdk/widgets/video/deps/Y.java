// Stand-in for the VR SDK video player's DRM session manager type, as VideoRenderer names it.
package com.google.vr.sdk.widgets.video.deps;

public interface Y<T> {
}
