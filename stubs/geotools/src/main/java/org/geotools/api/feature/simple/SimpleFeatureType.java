// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.api.feature.simple;

import java.util.List;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.locationtech.jts.geom.Geometry;

/**
 * The schema of a simple feature: a name, a CRS and an ordered list of attributes, each with a
 * name and a Java type (its binding). The first attribute bound to a JTS geometry is the default
 * geometry.
 */
public final class SimpleFeatureType {

    private final String typeName;
    private final DefaultGeographicCRS crs;
    private final List<String> names;
    private final List<Class<?>> bindings;

    public SimpleFeatureType(String typeName, DefaultGeographicCRS crs, List<String> names, List<Class<?>> bindings) {
        this.typeName = typeName;
        this.crs = crs;
        this.names = List.copyOf(names);
        this.bindings = List.copyOf(bindings);
    }

    public String getTypeName() {
        return typeName;
    }

    public DefaultGeographicCRS getCoordinateReferenceSystem() {
        return crs;
    }

    public int getAttributeCount() {
        return names.size();
    }

    public String getAttributeName(int index) {
        return names.get(index);
    }

    public Class<?> getBinding(int index) {
        return bindings.get(index);
    }

    /**
     * Index of the default geometry attribute, or -1 when the type has none.
     */
    public int getGeometryIndex() {
        for (int i = 0; i < bindings.size(); i++) {
            if (Geometry.class.isAssignableFrom(bindings.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
