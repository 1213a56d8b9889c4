// Stand-in for Mapbox maps v10 MapView: a plain view holding its MapboxMap; no rendering.
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
