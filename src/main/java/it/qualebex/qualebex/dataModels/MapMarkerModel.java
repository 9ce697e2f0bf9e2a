/*
 * Holds a map marker's id, title and coordinates. They are filled in by chaining the setters on
 * the instance builder() returns, and the coordinates are turned into a Maps LatLng for placement.
 */
package it.qualebex.qualebex.dataModels;

import com.google.android.gms.maps.model.LatLng;

/**
 * MapMarkerModel.java - a content placed on the map: its id, title and coordinates, set one by
 * one from builder().
 */
public class MapMarkerModel {

    private double latitude;
    private double longitude;
    private String title;
    private String id;

    public static MapMarkerModel builder() {
        return new MapMarkerModel();
    }

    public MapMarkerModel latitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public MapMarkerModel longitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public MapMarkerModel title(String title) {
        this.title = title;
        return this;
    }

    public MapMarkerModel id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Builds a new LatLng on each call; unset coordinates are 0.0, so a marker given no position
     * lands at 0,0.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
