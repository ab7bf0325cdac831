// Stand-in for the VR SDK video player's codec selector; a is the default one.
package com.google.vr.sdk.widgets.video.deps;

public interface bL {
    bL a = new bL() {
    };
}
