// Stand-in for HERE SDK lite PixelFormat: how a colour value is packed.
package com.here.sdk.mapviewlite;

public enum PixelFormat {
    RGBA_8888
}
