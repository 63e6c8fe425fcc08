// Stands in for Play services' GoogleMap: keeps the markers and the camera target and writes them
// into the fragment's TextView.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            draw();
        }
    };

    GoogleMap(TextView view) {
        this.view = view;
    }

    public final void clear() {
        markers.clear();
        draw();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle(), redraw);
        markers.add(marker);
        draw();
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        draw();
    }

    /**
     * The view has no geography: a tap on it is a tap at its centre, which is the camera target.
     */
    public final void setOnMapClickListener(final OnMapClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraTarget != null) {
                    listener.onMapClick(cameraTarget);
                }
            }
        });
    }

    private void draw() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers) {
            text.append(marker.isInfoWindowShown() ? "[" + marker.getTitle() + "]" : marker.getTitle())
                    .append(' ').append(marker.getPosition()).append('\n');
        }
        if (cameraTarget != null) {
            text.append("camera ").append(cameraTarget);
        }
        view.setText(text);
    }
}
