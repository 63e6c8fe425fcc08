// Stands in for Play services' Marker: a marker drawn by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    /**
     * Redraws the map this marker is on.
     */
    private final Runnable redraw;
    private boolean infoWindowShown;

    public Marker(LatLng position, String title, Runnable redraw) {
        this.position = position;
        this.title = title;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }
}
