// Stand-in for HERE SDK lite MapViewLite: a plain view holding the scene and camera; no rendering.
package com.here.sdk.mapviewlite;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapViewLite extends FrameLayout {
    private final MapScene mapScene = new MapScene();
    private final Camera camera = new Camera(this);

    public MapViewLite(Context context) {
        super(context);
    }

    public MapViewLite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewLite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty here; the HERE SDK view uses these lifecycle calls to run and release its renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public MapScene getMapScene() {
        return mapScene;
    }

    public Camera getCamera() {
        return camera;
    }
}
