// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;

import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.referencing.crs.DefaultGeographicCRS;

/**
 * Collects a name, a CRS and the attributes in the order they are added, then builds the type.
 */
public class SimpleFeatureTypeBuilder {

    private String name;
    private DefaultGeographicCRS crs;
    private final List<String> names = new ArrayList<>();
    private final List<Class<?>> bindings = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setCRS(DefaultGeographicCRS crs) {
        this.crs = crs;
    }

    public void add(String attributeName, Class<?> binding) {
        names.add(attributeName);
        bindings.add(binding);
    }

    public SimpleFeatureType buildFeatureType() {
        return new SimpleFeatureType(name, crs, names, bindings);
    }
}
