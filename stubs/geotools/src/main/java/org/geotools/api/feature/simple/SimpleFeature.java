// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.api.feature.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.locationtech.jts.geom.Geometry;

/**
 * One feature: an id and one value per attribute of its type, in the type's order.
 */
public final class SimpleFeature {

    private final String id;
    private final SimpleFeatureType featureType;
    private final List<Object> values;

    public SimpleFeature(String id, SimpleFeatureType featureType, List<Object> values) {
        this.id = id;
        this.featureType = featureType;
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public String getID() {
        return id;
    }

    public SimpleFeatureType getFeatureType() {
        return featureType;
    }

    public Object getAttribute(int index) {
        return values.get(index);
    }

    /**
     * The value of the default geometry attribute, or null when the type has none.
     */
    public Geometry getDefaultGeometry() {
        int index = featureType.getGeometryIndex();
        return index < 0 ? null : (Geometry) values.get(index);
    }
}
