// Stand-in for the VR SDK video player's media format, under the name VideoRenderer uses:
// q is the projection type (-1: none) and r its data.
package com.google.vr.sdk.widgets.video.deps;

public class k {
    public int q = -1;
    public byte[] r;
}
