/*
 * Computes the end point of a line on an ellipsoid from a start point, azimuth and distance, and
 * separately gives the azimuth between two points on a sphere. Computation copies its arguments
 * into fields and fills the ellipsoid constants with initEllipseParameters. It settles the equator
 * case early, converts to radians, and only then calls computeLatitudeFactors, which reads
 * startLatitude in radians. From the reduced latitude it goes through the series coefficients A,
 * B, C and the angular distance Sigma to the end latitude, longitude and final azimuth.
 * GetAzimuthByCoordinates uses none of the fields.
 */
package com.jalriren.laser.besselAlgorithm;

import com.baidu.mapapi.model.LatLng;

/**
 * Direct geodetic problem: from a start point, azimuth and distance in metres, works out the end
 * point on the ellipsoid set in initEllipseParameters. Not thread-safe, since every call overwrites
 * the fields.
 */
public class SolutionToGeodetic {

    /**
     * Used by toRadians and Computation; GetAzimuthByCoordinates uses Math.PI instead.
     */
    private final double PI = 3.141592653589800;

    /**
     * Holds the raw degree value at first, so the equator test compares the input before
     * conversion.
     */
    private double  startLatitude;              // start latitude, converted to rad
    private double  startLongitude;
    private double  endLatitude;                //  deg
    private double endLongitude;
    private double initialAzimuth;              // initial azimuth in rad
    private double finalAzimuth;                //  final azimuth in deg
    private double distance;

    private double semiMajorAxis;
    private double semiMinorAxis;
    private double alpha;

    private double eccentricity;
    private double secondEccentricity;
    private double sinLatitudeFactor;           // squareRoot(1-eSquare*sinLatSquare)
    private double curvatureRadius;             // sinLatitudeFactor*semiMajorAxis/semiMinorAxis
    private double halfSemiMajorSquared;

    private   void initEllipseParameters()
    {
        semiMajorAxis = 6378245.000;
        semiMinorAxis = 6356863.0188; // Krasovsky 1940, as the semi-major axis
        // alpha is the flattening, (a - b) / a.
        alpha = (semiMajorAxis - semiMinorAxis) / semiMajorAxis;
        eccentricity = Math.sqrt(Math.pow(semiMajorAxis, 2) - Math.pow(semiMinorAxis, 2)) / semiMajorAxis;//第一偏心率
        secondEccentricity = (Math.sqrt(Math.pow(semiMajorAxis, 2) - Math.pow(semiMinorAxis, 2))) / 2;
        halfSemiMajorSquared = (Math.pow(semiMajorAxis, 2)) / 4 * 2;
    }

    /**
     * Needs eccentricity set and startLatitude already in radians, so it must run after
     * initEllipseParameters and the conversion.
     */
    private void computeLatitudeFactors() {
        sinLatitudeFactor = Math.sqrt(1 - Math.pow(eccentricity, 2) * Math.pow(Math.sin(startLatitude), 2));
        curvatureRadius = sinLatitudeFactor * (semiMajorAxis / semiMinorAxis);
    }

    private double toRadians(double Value) {
        return (Value * PI / 180);
    }


    /**
     * Latitude, longitude and azimuth are in degrees, distance in metres; the result is in
     * degrees. A start latitude of exactly 0 returns the equator end point for azimuth 90 or 270
     * and null for any other azimuth.
     */
    public LatLng Computation(double latitude, double longitude, double azimuth, double DistanceS) {

        startLatitude = latitude;
        startLongitude = longitude;
        initialAzimuth = azimuth;
        distance = DistanceS;
        initEllipseParameters();

        // On the equator an east or west line follows the equator, so the longitude moves by
        // distance / a radians: about 111321 m gives about 1 degree.
        if(( startLatitude==0)&&( azimuth==90))
        {
            finalAzimuth=270;
            endLatitude=0;
            endLongitude= startLongitude+ distance/semiMajorAxis*180/PI;
        }
        if(( startLatitude==0)&&( azimuth==270))
        {
            finalAzimuth=90;
            endLatitude=0;
            endLongitude= startLongitude- distance/semiMajorAxis*180/PI;
        }
        // Any other azimuth from latitude 0 returns null instead of running the series.
        if(( startLatitude==0)){
            return (azimuth == 90 || azimuth == 270) ? new LatLng(endLatitude, endLongitude) : null;
        }
        startLatitude = toRadians(startLatitude);
        startLongitude = toRadians(startLongitude);
        initialAzimuth = toRadians(azimuth);

        computeLatitudeFactors();
        double sinReducedLatitude = 0.0;
        double cosReducedLatitude = 0.0;
        double vSinAzimuth = 0.0;
        double vCosAzimuth = 0.0;
        double U1, U2, UsquaredCosAzimuth, A, B, C, meridianArc, Sigma, SigmaM2, Sphine, t;
        double Lamda, L;
        double b1 = 0.0, sinlatitude = 0.0;


        // Sine and cosine of the reduced latitude of the start point, with sinLatitudeFactor as
        // the divisor.
        sinReducedLatitude = Math.sin(startLatitude) * Math.sqrt(1 - Math.pow(eccentricity, 2)) / sinLatitudeFactor;
        cosReducedLatitude = Math.cos(startLatitude) / sinLatitudeFactor;
        vSinAzimuth = cosReducedLatitude * (Math.sin(initialAzimuth));
        vCosAzimuth = cosReducedLatitude * (Math.cos(initialAzimuth));

        // With x = vCosAzimuth, U1 = 2x/(x²+1) and U2 = (x²-1)/(x²+1) satisfy U1² + U2² = 1, so
        // they serve as the sine and cosine of one angle in the series.
        U1 = 2 * vCosAzimuth / (Math.pow(vCosAzimuth, 2) + 1);
        U2 = (Math.pow(vCosAzimuth, 2) - 1) / (Math.pow(vCosAzimuth, 2) + 1);
        // The squared cosine of the azimuth whose sine is vSinAzimuth.
        UsquaredCosAzimuth = 1 - Math.pow(vSinAzimuth, 2);

        // Reused as e'² times UsquaredCosAzimuth, the k² in which the coefficients A, B and C are
        // expanded.
        secondEccentricity = Math.sqrt(Math.pow(semiMajorAxis, 2) - Math.pow(semiMinorAxis, 2)) / semiMinorAxis;
        secondEccentricity = Math.pow(secondEccentricity, 2) * UsquaredCosAzimuth;

        A = semiMinorAxis * (1 + secondEccentricity / 4 - 3 * secondEccentricity * secondEccentricity / 64 + 5* secondEccentricity * secondEccentricity * secondEccentricity / 256);
        B = semiMinorAxis * (secondEccentricity / 8 - secondEccentricity * secondEccentricity / 32 + 15 * secondEccentricity * secondEccentricity * secondEccentricity / 1024);
        C = semiMinorAxis* (secondEccentricity * secondEccentricity / 128 - 3 * secondEccentricity * secondEccentricity * secondEccentricity / 512);
        // from here on the field holds the squared first eccentricity
        secondEccentricity = eccentricity * eccentricity;
        meridianArc = distance;

        // First estimate of the angular distance; one correction term follows, with no loop until
        // convergence.
        Sigma = (meridianArc - (B + C * U2) * U1) / A;
        SigmaM2 = 2 * Sigma;
        Sphine = Math.cos(SigmaM2) * U1 + Math.sin(SigmaM2) * U2;

        t = (B + 5 * C * (U2 * Math.cos(SigmaM2) - Math.sin(SigmaM2) * U1)) * Sphine / A;
        Sigma=Sigma + t;

        // Longitude correction in radians, a series in e² scaled by vSinAzimuth; it is converted
        // to degrees and subtracted when the end longitude is formed.
        L = ((secondEccentricity / 2 + secondEccentricity * secondEccentricity / 8 + secondEccentricity * secondEccentricity * secondEccentricity / 16- (secondEccentricity * secondEccentricity / 16
                + secondEccentricity * secondEccentricity * secondEccentricity / 16) * UsquaredCosAzimuth + 3* secondEccentricity * secondEccentricity * secondEccentricity / 128* UsquaredCosAzimuth * UsquaredCosAzimuth) * Sigma
                + ((secondEccentricity * secondEccentricity / 32+ secondEccentricity * secondEccentricity * secondEccentricity / 32) * UsquaredCosAzimuth + (- secondEccentricity * secondEccentricity * secondEccentricity / 64)* UsquaredCosAzimuth * UsquaredCosAzimuth)* ((Sphine - U1) ))* (vSinAzimuth);

        sinlatitude = Math.cos(Sigma) * sinReducedLatitude + Math.cos(initialAzimuth) * cosReducedLatitude * Math.sin(Sigma);

        b1 = Math.sqrt(1- sinlatitude* sinlatitude);

        // atan already gives -90..90 degrees, the full latitude range, so unlike the longitude and
        // azimuth this needs no quadrant fix; b1 is the non-negative cosine.
        endLatitude = (Math.atan(sinlatitude / (Math.sqrt(1 - Math.pow(eccentricity, 2)) * b1))) * 180 / PI;
        Lamda = (Math.atan(Math.sin(initialAzimuth) * Math.sin(Sigma)/ (Math.cos(Sigma)* cosReducedLatitude- Math.sin(Sigma) * sinReducedLatitude* Math.cos(initialAzimuth)))) * 180/ PI;

        // place the atan result in the right quadrant
        if (Math.sin(initialAzimuth) > 0)
        {
            // Eastward starts (positive sine) get a difference in 0..180 and westward ones in
            // -180..0; a negative ratio means the line has gone past 90 degrees of longitude.
            if (Math.sin(initialAzimuth) * Math.sin(Sigma)/ (Math.cos(Sigma) * cosReducedLatitude- Math.sin(Sigma) * sinReducedLatitude * Math.cos(initialAzimuth))> 0)
                Lamda = Math.abs(Lamda);
            else
                Lamda =     180 - Math.abs(Lamda);
        }
        else
        {
            if (Math.sin(initialAzimuth) * Math.sin(Sigma) / (Math.cos(Sigma)* cosReducedLatitude- Math.sin(Sigma) * sinReducedLatitude * Math.cos(initialAzimuth))> 0)
                Lamda = Math.abs(Lamda) - 180 ;
            else
                Lamda =  - Math.abs(Lamda);
        }


        endLongitude = (startLongitude * 180 / PI) + Lamda - L * 180 / PI;




        finalAzimuth = Math.atan(Math.sin(initialAzimuth) * cosReducedLatitude/ (Math.cos(Sigma) * cosReducedLatitude * Math.cos(initialAzimuth) - Math.sin(Sigma ) * sinReducedLatitude)) * 180/ PI;


        // place the final azimuth in the right quadrant
        if (Math.sin(initialAzimuth) > 0)
        {
            // Eastward starts end with a final azimuth in 180..360 and westward ones in 0..180, so
            // it points back toward the start, matching the 270 given for an eastward equator
            // line.
            if (Math.sin(initialAzimuth) *cosReducedLatitude/ (Math.cos(Sigma) * cosReducedLatitude * Math.cos(initialAzimuth)  - sinReducedLatitude * Math.sin(Sigma) )  > 0)
                finalAzimuth = 180 + Math.abs(finalAzimuth);
            else
                finalAzimuth = 360 - Math.abs(finalAzimuth);
        }
        else
        {
            if (Math.sin(initialAzimuth) *cosReducedLatitude/ (Math.cos(Sigma) * cosReducedLatitude * Math.cos(initialAzimuth)  - sinReducedLatitude * Math.sin(Sigma) )  > 0)
                finalAzimuth = Math.abs(finalAzimuth);
            else
                finalAzimuth = 180 - Math.abs(finalAzimuth);
        }

        return new LatLng(endLatitude, endLongitude);


    }



    /**
     * Spherical azimuth from the first point to the second, in degrees clockwise from north within
     * 0..360, with inputs in degrees. From (0, 0) to (0, 1) it gives 90; to (-1, 0) the asin is 0
     * and the southward branch gives 180.
     */
    public double GetAzimuthByCoordinates(double Latitude1, double Longitude1, double Latitude2, double Longitude2) {
        double A;
        double ss;

        Latitude1 = Math.PI * Latitude1 / 180;
        Longitude1 = Math.PI * Longitude1 / 180;
        Latitude2 = Math.PI * Latitude2 / 180;
        Longitude2 = Math.PI * Longitude2 / 180;

        // ss is the cosine of the central angle by the spherical law of cosines, so the divisor
        // below is its sine.
        ss = (Math.sin(Latitude1)) * (Math.sin(Latitude2));
        ss = ss + ((Math.cos(Latitude1))) * (Math.cos(Latitude2)) * (Math.cos(Longitude2 - Longitude1));
        A = Math.asin(Math.cos(Latitude2) * Math.sin(Longitude2 - Longitude1)/ Math.sqrt(1 - ss * ss));
        A = 180 * A / Math.PI;
        // asin alone gives -90..90; the signs of the latitude and longitude differences choose the
        // quadrant.
        if ((Longitude2 >= Longitude1)) {
            if (Latitude2 >= Latitude1) {
            } else {
                A = 180 - A;
            }
        } else {
            if (Latitude2 >= Latitude1)
                A = 360 + A;
            else
                A = 180 - A;
        }
        return A;
    }

}
