// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps): no rendering; the map keeps
// its type, camera and markers so that a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private int mMapType = MAP_TYPE_NORMAL;
    private CameraPosition mCameraPosition;
    private final List<Marker> mMarkers = new ArrayList<>();

    GoogleMap() {
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.mPosition;
    }

    /** Null until the camera is first moved. */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** The markers added so far (not part of the Maps API: there for a run to read). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }
}
