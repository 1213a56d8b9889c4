// Stand-in for HERE SDK lite MapScene: holds the markers and polylines the app adds; renders nothing.
package com.here.sdk.mapviewlite;

import android.os.Handler;
import android.os.Looper;
import com.here.sdk.core.engine.SDKNativeEngine;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapScene {
    public enum ErrorCode { MAP_ENGINE_NOT_READY }

    public interface LoadSceneCallback {
        void onLoadScene(ErrorCode errorCode);
    }

    private final List<MapMarker> markers = new ArrayList<>();
    private final List<MapPolyline> polylines = new ArrayList<>();

    MapScene() {
    }

    /** Answers later on the main thread: no error while a shared engine is set, else MAP_ENGINE_NOT_READY. */
    public void loadScene(MapStyle mapStyle, LoadSceneCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ready = SDKNativeEngine.getSharedInstance() != null;
            if (callback != null) callback.onLoadScene(ready ? null : ErrorCode.MAP_ENGINE_NOT_READY);
        });
    }

    public void addMapMarker(MapMarker marker) {
        if (!markers.contains(marker)) markers.add(marker);
    }

    public void removeMapMarker(MapMarker marker) {
        markers.remove(marker);
    }

    public void addMapPolyline(MapPolyline polyline) {
        if (!polylines.contains(polyline)) polylines.add(polyline);
    }

    public List<MapMarker> getMapMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<MapPolyline> getMapPolylines() {
        return Collections.unmodifiableList(polylines);
    }
}
