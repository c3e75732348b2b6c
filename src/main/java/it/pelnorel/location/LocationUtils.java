package it.pelnorel.location;

/**
 * Distances between coordinates.
 */
public class LocationUtils {

    /**
     * Mean Earth radius. The result is in the same unit.
     */
    private static final double EARTH_RADIUS = 6371000; // metri

    /**
     * Great-circle (haversine) distance in metres between two points given in degrees.
     */
    public static float distFrom(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // c is the central angle in radians. For example, one degree of latitude gives about
        // 111195 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (float) (EARTH_RADIUS * c);
    }
}
