// Stand-in for HERE SDK lite MapMarkerImageStyle: how a marker image is placed (defaults only).
package com.here.sdk.mapviewlite;

public final class MapMarkerImageStyle {
}
