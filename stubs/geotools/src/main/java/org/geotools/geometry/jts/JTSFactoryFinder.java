// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.geometry.jts;

import org.locationtech.jts.geom.GeometryFactory;

/**
 * Hands out one shared JTS GeometryFactory (floating precision).
 */
public final class JTSFactoryFinder {

    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    private JTSFactoryFinder() {
    }

    public static GeometryFactory getGeometryFactory() {
        return GEOMETRY_FACTORY;
    }
}
