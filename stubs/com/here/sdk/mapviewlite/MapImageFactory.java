// Stand-in for HERE SDK lite MapImageFactory: wraps a bitmap as a map image.
package com.here.sdk.mapviewlite;

import android.graphics.Bitmap;

public final class MapImageFactory {
    private MapImageFactory() {
    }

    public static MapImage fromBitmap(Bitmap bitmap) {
        if (bitmap == null) throw new IllegalArgumentException("bitmap is null");
        return new MapImage(bitmap);
    }
}
