// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps): where moveCamera puts the
// camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
