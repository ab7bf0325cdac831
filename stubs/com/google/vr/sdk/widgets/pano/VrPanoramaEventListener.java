// Stand-in for the VR SDK's panorama event listener: the callbacks the stand-in VrPanoramaView makes.
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }
}
