// Stand-in for HERE SDK lite MapStyle: the scene styles the app loads.
package com.here.sdk.mapviewlite;

public enum MapStyle {
    NORMAL_DAY
}
