package com.jalriren.laser.besselAlgorithm;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SolutionToGeodeticTest {
    private final SolutionToGeodetic mGeo = new SolutionToGeodetic();

    /** 10 km from (30, 120) along each quadrant's diagonal: within 1% of the offsets on a sphere. */
    @Test
    public void endPointOfDistanceAlongAzimuth() {
        // Angular distance on a 6371 km sphere: about 0.0899°, or 0.0636° per axis at 45°, so
        // 0.0007 is about 1%.
        double d = 10000 / 6371000.0;
        // 45, 135, 225, 315: one diagonal per quadrant, so every sign pair of the offsets is
        // checked.
        for (int az = 45; az < 360; az += 90) {
            LatLng end = mGeo.Computation(30, 120, az, 10000);
            double r = Math.toRadians(az);
            assertEquals(Math.toDegrees(d * Math.cos(r)), end.latitude - 30, 0.0007);
            assertEquals(Math.toDegrees(d * Math.sin(r)) / Math.cos(Math.toRadians(30)), end.longitude - 120, 0.0008);
        }
    }

    /** On the equator, east and west run along it by distance over the semi-major axis. */
    @Test
    public void equatorEastAndWest() {
        // 111 km over 6378245 m is about 0.9971°.
        double deg = Math.toDegrees(111000 / 6378245.0);
        LatLng east = mGeo.Computation(0, 100, 90, 111000);
        LatLng west = mGeo.Computation(0, 100, 270, 111000);
        // Tolerance 0: the latitude must stay exactly on the equator.
        assertEquals(0, east.latitude, 0);
        assertEquals(100 + deg, east.longitude, 1e-9);
        assertEquals(0, west.latitude, 0);
        assertEquals(100 - deg, west.longitude, 1e-9);
    }

    /** Bearings from (30, 120) to NE, SE, SW, NW points, as the spherical atan2 formula gives them. */
    @Test
    public void bearingInEachQuadrant() {
        // East-west mirrors sum to 360: 40.4964 + 319.5036 and 138.7178 + 221.2822.
        assertEquals(40.4964, mGeo.GetAzimuthByCoordinates(30, 120, 31, 121), 1e-4);
        assertEquals(138.7178, mGeo.GetAzimuthByCoordinates(30, 120, 29, 121), 1e-4);
        assertEquals(221.2822, mGeo.GetAzimuthByCoordinates(30, 120, 29, 119), 1e-4);
        assertEquals(319.5036, mGeo.GetAzimuthByCoordinates(30, 120, 31, 119), 1e-4);
    }
}
