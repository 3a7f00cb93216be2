/*
 * Serializable value object for a map marker: a measured distance with its unit string and a
 * latitude/longitude pair. The constructor sets all four, and each one can be read and replaced
 * through its own getter and setter.
 */
package com.jalriren.laser.InfoForMarker;

import java.io.Serializable;

public class Info implements Serializable{
    private float mDistance;
    private double mLatitude;
    private double mLongitude;
    /**
     * Kept exactly as passed in; nothing here checks it against a set of known units, so any
     * string, or null, is stored.
     */
    private String mDistanceUnit;

    public Info(float mDistance, double mLatitude, double mLongitude, String mDistanceUnit) {
        this.mDistance = mDistance;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mDistanceUnit = mDistanceUnit;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public float getmDistance() {
        return mDistance;
    }

    public void setmDistance(float mDistance) {
        this.mDistance = mDistance;
    }

    public String getmDistanceUnit() {
        return mDistanceUnit;
    }

    public void setmDistanceUnit(String mDistanceUnit) {
        this.mDistanceUnit = mDistanceUnit;
    }



}
