// Stand-in for HERE SDK lite MapImage: a bitmap shown on the map.
package com.here.sdk.mapviewlite;

import android.graphics.Bitmap;

public final class MapImage {
    public final Bitmap bitmap;

    MapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
