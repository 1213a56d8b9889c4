// Stand-in for HERE SDK lite Padding: space in pixels kept clear on each side when fitting the camera.
package com.here.sdk.mapviewlite;

public final class Padding {
    public final float left;
    public final float right;
    public final float top;
    public final float bottom;

    public Padding(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
