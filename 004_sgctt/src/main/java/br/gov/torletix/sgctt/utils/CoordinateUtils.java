/*
 * Tests whether a coordinate falls inside a rectangular latitude/longitude box around Brazil,
 * widened by a small margin on every side.
 */
package br.gov.torletix.sgctt.utils;

import java.math.BigDecimal;

public class CoordinateUtils {

    private static final double BRAZIL_MIN_LATITUDE = -33.75;
    private static final double BRAZIL_MAX_LATITUDE = 5.27;
    private static final double BRAZIL_MIN_LONGITUDE = -73.99;
    private static final double BRAZIL_MAX_LONGITUDE = -28.84;
    /**
     * Margin in degrees added to each bound, giving latitude -33.85 to 5.37 and longitude -74.09
     * to -28.74.
     */
    private static final double THRESHOLD = 0.1;

    public static boolean isInBrazil(BigDecimal latitude, BigDecimal longitude) {
        if(latitude == null || longitude == null)
            return false;

        double lat = latitude.doubleValue();
        double lng = longitude.doubleValue();

        // All bounds are inclusive; a null latitude or longitude counts as outside.
        return lat >= BRAZIL_MIN_LATITUDE - THRESHOLD && lat <= BRAZIL_MAX_LATITUDE + THRESHOLD &&
                lng >= BRAZIL_MIN_LONGITUDE - THRESHOLD && lng <= BRAZIL_MAX_LONGITUDE + THRESHOLD;
    }

}
