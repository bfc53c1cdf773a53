// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.referencing.crs;

/**
 * A geographic coordinate reference system. Only WGS84 (EPSG:4326) is known, with longitude as x
 * and latitude as y, the axis order GeoJSON uses.
 */
public final class DefaultGeographicCRS {

    public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS("EPSG:4326");

    private final String code;

    private DefaultGeographicCRS(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
