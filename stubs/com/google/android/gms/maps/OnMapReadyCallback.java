// Stand-in for the Google Maps SDK OnMapReadyCallback (play-services-maps needs Google Play
// services on a device): the app's callback that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
