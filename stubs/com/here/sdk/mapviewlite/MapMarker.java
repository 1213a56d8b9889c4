// Stand-in for HERE SDK lite MapMarker: a point on the map with its images and metadata.
package com.here.sdk.mapviewlite;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Metadata;
import java.util.ArrayList;
import java.util.List;

public final class MapMarker {
    private GeoCoordinates coordinates;
    private Metadata metadata;
    private final List<MapImage> images = new ArrayList<>();

    public MapMarker(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void addImage(MapImage image, MapMarkerImageStyle style) {
        // The style is ignored here; in HERE SDK lite it sets how the image is drawn, such as its
        // anchor.
        images.add(image);
    }

    public List<MapImage> getImages() {
        return images;
    }

    public GeoCoordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }
}
