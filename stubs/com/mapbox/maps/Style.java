// Stand-in for Mapbox maps v10 Style: a loaded map style.
package com.mapbox.maps;

public final class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String styleURI;

    Style(String styleURI) {
        this.styleURI = styleURI;
    }

    public String getStyleURI() {
        return styleURI;
    }
}
